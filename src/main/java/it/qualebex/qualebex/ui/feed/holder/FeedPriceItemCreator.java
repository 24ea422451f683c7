/*
 * Rebuilds a FeedPriceHolder.PriceItem from a Parcel through its Parcel constructor, and allocates
 * typed PriceItem arrays during Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedPriceItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedPriceHolder.PriceItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedPriceHolder.PriceItem[size];
    }
}
