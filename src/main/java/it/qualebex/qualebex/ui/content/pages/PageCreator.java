/*
 * Rebuilds plain text pages from a Parcel through the Page parcel constructor and allocates Page
 * arrays, acting as the base page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class PageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new PageFragment.Page(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PageFragment.Page[size];
    }
}
