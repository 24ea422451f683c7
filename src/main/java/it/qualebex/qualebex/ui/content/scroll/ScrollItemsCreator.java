/*
 * Parcelable creator that rebuilds a ScrollPresenter.ScrollItems from a Parcel through its Parcel
 * constructor and allocates ScrollItems arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScrollItemsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ScrollPresenter.ScrollItems(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ScrollPresenter.ScrollItems[i];
    }
}
