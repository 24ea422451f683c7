/*
 * Parcelable creator that rebuilds a FooterHolder.FooterItem from a Parcel through its Parcel
 * constructor and allocates FooterItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FooterItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FooterHolder.FooterItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FooterHolder.FooterItem[i];
    }
}
