/*
 * Parcelable creator that rebuilds a FilmTrailerHolder.FilmTrailerItem from a Parcel through its
 * Parcel constructor and allocates arrays of it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FilmTrailerItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FilmTrailerHolder.FilmTrailerItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilmTrailerHolder.FilmTrailerItem[i];
    }
}
