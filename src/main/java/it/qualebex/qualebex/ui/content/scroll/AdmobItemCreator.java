/*
 * Parcelable creator that rebuilds an AdmobHolder.AdmobItem by handing the Parcel to its Parcel
 * constructor, and allocates AdmobItem arrays of the requested size.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdmobItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AdmobHolder.AdmobItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdmobHolder.AdmobItem[i];
    }
}
