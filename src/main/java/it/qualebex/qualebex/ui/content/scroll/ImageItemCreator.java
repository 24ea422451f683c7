/*
 * Parcelable creator that rebuilds an ImageHolder.ImageItem from a Parcel through its Parcel
 * constructor and allocates ImageItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ImageHolder.ImageItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ImageHolder.ImageItem[i];
    }
}
