/*
 * Rebuilds a FeedTextHolder.FeedTextItem from a Parcel for its CREATOR field, and allocates typed
 * FeedTextItem arrays.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedTextItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedTextHolder.FeedTextItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedTextHolder.FeedTextItem[size];
    }
}
