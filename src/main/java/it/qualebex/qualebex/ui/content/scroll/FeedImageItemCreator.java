/*
 * Parcelable creator that rebuilds a FeedImageHolder.ImageItem from a Parcel through its Parcel
 * constructor and allocates ImageItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedImageItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FeedImageHolder.ImageItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FeedImageHolder.ImageItem[i];
    }
}
