/*
 * Parcelable creator that rebuilds a FilmRoomHolder.FilmRoomItem from a Parcel through its Parcel
 * constructor and allocates FilmRoomItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FilmRoomItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FilmRoomHolder.FilmRoomItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilmRoomHolder.FilmRoomItem[i];
    }
}
