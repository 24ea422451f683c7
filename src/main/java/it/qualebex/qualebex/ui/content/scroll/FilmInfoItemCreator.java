/*
 * Parcelable creator that rebuilds a FilmInfoHolder.FilmInfoItem from a Parcel through its Parcel
 * constructor and allocates FilmInfoItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FilmInfoItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FilmInfoHolder.FilmInfoItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilmInfoHolder.FilmInfoItem[i];
    }
}
