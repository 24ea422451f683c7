/*
 * Rebuilds related-content pages from a Parcel through the RelatedsPage parcel constructor and
 * allocates RelatedsPage arrays, acting as that page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class RelatedsPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new RelatedsPageFragment.RelatedsPage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RelatedsPageFragment.RelatedsPage[size];
    }
}
