/*
 * Rebuilds a FeedGalleryHolder.FeedGalleryItem from a Parcel through its Parcel constructor, and
 * allocates typed FeedGalleryItem arrays during Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedGalleryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedGalleryHolder.FeedGalleryItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedGalleryHolder.FeedGalleryItem[size];
    }
}
