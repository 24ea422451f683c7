/*
 * Rebuilds a FeedAuthorHolder.AuthorItem from a Parcel through its Parcel constructor, and
 * allocates typed AuthorItem arrays during Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedAuthorItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedAuthorHolder.AuthorItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedAuthorHolder.AuthorItem[size];
    }
}
