/*
 * Parcelable creator that rebuilds a GalleryHolder.GalleryItem from a Parcel through its Parcel
 * constructor and allocates GalleryItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class GalleryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GalleryHolder.GalleryItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GalleryHolder.GalleryItem[i];
    }
}
