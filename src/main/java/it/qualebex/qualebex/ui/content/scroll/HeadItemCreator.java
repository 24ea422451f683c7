/*
 * Parcelable creator that rebuilds a HeadHolder.HeadItem from a Parcel through its Parcel
 * constructor and allocates HeadItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeadItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HeadHolder.HeadItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new HeadHolder.HeadItem[i];
    }
}
