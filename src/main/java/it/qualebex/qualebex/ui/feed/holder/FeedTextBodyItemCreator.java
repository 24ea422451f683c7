/*
 * Rebuilds a FeedTextBodyHolder.FeedTextBodyItem from a Parcel for its CREATOR field, and
 * allocates typed FeedTextBodyItem arrays.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedTextBodyItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedTextBodyHolder.FeedTextBodyItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedTextBodyHolder.FeedTextBodyItem[size];
    }
}
