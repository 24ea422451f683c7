/*
 * Parcelable creator that rebuilds an AuthorHolder.AuthorItem by passing the Parcel to its Parcel
 * constructor, and allocates AuthorItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthorItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AuthorHolder.AuthorItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthorHolder.AuthorItem[i];
    }
}
