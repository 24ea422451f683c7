/*
 * Rebuilds a FeedFooterHolder.FeedFooterItem from a Parcel through its Parcel constructor, and
 * allocates typed FeedFooterItem arrays during Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedFooterItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FeedFooterHolder.FeedFooterItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedFooterHolder.FeedFooterItem[size];
    }
}
