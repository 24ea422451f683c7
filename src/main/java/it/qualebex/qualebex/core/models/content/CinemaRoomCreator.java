/*
 * Rebuilds FilmInfo.CinemaRoom objects from a Parcel and allocates typed CinemaRoom arrays, acting
 * as the CREATOR for that class.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class CinemaRoomCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        FilmInfo.CinemaRoom cinemaRoom = new FilmInfo.CinemaRoom(source);
        return cinemaRoom;
    }

    @Override
    public final Object[] newArray(int size) {
        return new FilmInfo.CinemaRoom[size];
    }
}
