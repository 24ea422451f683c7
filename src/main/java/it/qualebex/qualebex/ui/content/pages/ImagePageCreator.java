/*
 * Rebuilds image pages from a Parcel through the ImagePage parcel constructor and allocates
 * ImagePage arrays, acting as that page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImagePageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ImagePageFragment.ImagePage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImagePageFragment.ImagePage[size];
    }
}
