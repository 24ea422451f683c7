/*
 * Parcelable creator that rebuilds a WebContentHolder.WebContentItem from a Parcel through its
 * Parcel constructor and allocates arrays of it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebContentItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WebContentHolder.WebContentItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new WebContentHolder.WebContentItem[i];
    }
}
