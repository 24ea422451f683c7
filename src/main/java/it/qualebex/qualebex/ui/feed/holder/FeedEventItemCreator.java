/*
 * Rebuilds a FeedEventHolder.FeedEventItem from a Parcel through its Parcel constructor, and
 * allocates typed FeedEventItem arrays during Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedEventItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedEventHolder.FeedEventItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedEventHolder.FeedEventItem[size];
    }
}
