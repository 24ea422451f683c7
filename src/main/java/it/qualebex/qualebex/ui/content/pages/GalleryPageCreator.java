/*
 * Rebuilds gallery pages from a Parcel through the GalleryPage parcel constructor and allocates
 * arrays of that type, acting as the gallery page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class GalleryPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GalleryPageFragment.GalleryPage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GalleryPageFragment.GalleryPage[size];
    }
}
