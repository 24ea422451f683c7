/*
 * Rebuilds head pages from a Parcel through the HeadPage parcel constructor and allocates HeadPage
 * arrays, acting as that page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeadPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new HeadPageFragment.HeadPage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HeadPageFragment.HeadPage[size];
    }
}
