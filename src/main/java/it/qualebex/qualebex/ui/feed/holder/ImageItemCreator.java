/*
 * Rebuilds a FeedImageHeadHolder.ImageItem from a Parcel through its Parcel constructor, and
 * allocates typed ImageItem arrays during unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedImageHeadHolder.ImageItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedImageHeadHolder.ImageItem[size];
    }
}
