/*
 * Parcelable creator that rebuilds a FilmCoverHolder.FilmCoverImage from a Parcel through its
 * Parcel constructor and allocates FilmCoverImage arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FilmCoverImageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FilmCoverHolder.FilmCoverImage(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilmCoverHolder.FilmCoverImage[i];
    }
}
