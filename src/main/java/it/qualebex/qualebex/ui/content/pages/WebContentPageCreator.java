/*
 * Rebuilds web content pages from a Parcel through the WebContentPage parcel constructor and
 * allocates WebContentPage arrays, acting as that page's Parcelable creator.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebContentPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new WebContentPageFragment.WebContentPage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WebContentPageFragment.WebContentPage[size];
    }
}
