/*
 * Parcelable creator that rebuilds an AdvHolder.AdvItem from a Parcel through its Parcel
 * constructor and allocates AdvItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdvItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AdvHolder.AdvItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdvHolder.AdvItem[i];
    }
}
