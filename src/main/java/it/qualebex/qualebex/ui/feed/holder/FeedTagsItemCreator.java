/*
 * Rebuilds a FeedTagsHolder.FeedTagsItem from a Parcel for its CREATOR field, and allocates typed
 * FeedTagsItem arrays.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedTagsItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedTagsHolder.FeedTagsItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedTagsHolder.FeedTagsItem[size];
    }
}
