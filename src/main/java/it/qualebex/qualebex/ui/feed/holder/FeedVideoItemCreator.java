/*
 * Rebuilds a FeedVideoHolder.FeedVideoItem from a Parcel for its CREATOR field, and allocates
 * typed FeedVideoItem arrays.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedVideoItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedVideoHolder.FeedVideoItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedVideoHolder.FeedVideoItem[size];
    }
}
