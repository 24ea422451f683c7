/*
 * Holds the editorial details of a film, built either from an Attributes lookup by Italian field
 * names or from a Parcel. The Attributes constructor also splits the schedule text into CinemaRoom
 * entries, one per line, each with cinema, room name and timetables. The ranking is clamped to
 * 0..10 and scaled into 0..1. Parceling writes the ranking, eight strings, the typed room list and
 * the trailer URL, and the Parcel constructor reads them back in that same order.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

import java.util.ArrayList;

/**
 * Film information object for containing all the properties associated with a film.
 */
public class FilmInfo implements Parcelable {

    /**
     * Rooms of {@link FilmInfo}.
     */
    public static class CinemaRoom implements Parcelable {

        public final String cinema;
        public final String name;
        public final String timetables;

        public CinemaRoom(Parcel in){
            cinema      = in.readString();
            name        = in.readString();
            timetables  = in.readString();
        }


        /**
         * Expects at least three elements; the third holds the remaining schedule text, whose
         * tildes become spaces, so "18:00~20:30" becomes "18:00 20:30".
         */
        public CinemaRoom(String[] roomString){
            cinema      = roomString[0];
            name        = roomString[1];
            timetables  = roomString[2].replaceAll("~", " ");
        }

        /**
         * Parcel reading of rooms goes through this creator, so createTypedArrayList in FilmInfo
         * depends on it.
         */
        public static final Creator<CinemaRoom> CREATOR = new CinemaRoomCreator();

        public String getName() {
            return name;
        }

        public String getTimetables() {
            return timetables;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cinema);
            parcel.writeString(name);
            parcel.writeString(timetables);
        }
    }

    public final String duration;

    public final String trailerUrl;

    public final String year;

    public final String date;

    public final String movieGenre;

    public final String direction;

    public final String screenplay;

    public final String country;

    public final String cast;

    public final ArrayList<CinemaRoom> rooms;

    public final double ranking;

    /**
     * Mirrors writeToParcel: the room list sits between cast and trailerUrl, so it must be read at
     * that position.
     */
    public FilmInfo(Parcel in) {
        ranking     = in.readDouble();
        duration    = in.readString();
        year        = in.readString();
        date        = in.readString();
        movieGenre  = in.readString();
        direction   = in.readString();
        screenplay  = in.readString();
        country     = in.readString();
        cast        = in.readString();
        rooms       = in.createTypedArrayList(CinemaRoom.CREATOR);
        trailerUrl  = in.readString();
    }

    public static final Creator<FilmInfo> CREATOR = new Creator<FilmInfo>() {
        @Override
        public FilmInfo createFromParcel(Parcel in) {
            return new FilmInfo(in);
        }

        @Override
        public FilmInfo[] newArray(int size) {
            return new FilmInfo[size];
        }
    };

    public FilmInfo(Attributes movieInfo) {
        duration    = movieInfo.optStringByName("Durata", "");
        // A vote of 8 becomes 0.8; out-of-range votes are clamped to 0 or 10 first.
        ranking     = Math.min(Math.max(movieInfo.optDoubleByName("Voto Redazione", 0.0), 0.0), 10.0) / 10.0;
        year        = movieInfo.optStringByName("Anno", "");
        date        = movieInfo.optStringByName("Data di uscita", "");
        movieGenre  = movieInfo.optStringByName("Genere", "");
        direction   = movieInfo.optStringByName("Regia", "");
        screenplay  = movieInfo.optStringByName("Sceneggiatura", "");
        country     = movieInfo.optStringByName("Paese", "");
        cast        = movieInfo.optStringByName("Cast", "");
        trailerUrl  = movieInfo.optStringByName("Video", "");

        rooms = new ArrayList<>();
        // Each line splits on at most the first two tildes, so "Cinema A~Sala 1~18:00~20:30" gives
        // "Cinema A", "Sala 1" and "18:00~20:30"; lines with fewer than three parts, such as an
        // empty schedule, add no room.
        String[]  roomsStrings = movieInfo.optStringByName("Programmazione", "").split("\n");
        for(String s : roomsStrings) {
            String[] stringArr = s.split("~", 3);

            if(stringArr.length > 2)
                rooms.add(new CinemaRoom(stringArr));
        }
    }

    public String getCast() {
        return cast;
    }

    public String getCountry() {
        return country;
    }

    public String getDate() { return date; }

    public String getDirection() {
        return direction;
    }

    public String getDuration() {
        return duration;
    }

    public String getMovieGenre() {
        return movieGenre;
    }

    public double getRanking() {
        return ranking;
    }

    /**
     * Returns the list held by this object itself, so changes made by a caller show up here and in
     * later parceling.
     */
    public ArrayList<CinemaRoom> getRooms() {
        return rooms;
    }

    public String getScreenplay() { return screenplay; }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(ranking);
        parcel.writeString(duration);
        parcel.writeString(year);
        parcel.writeString(date);
        parcel.writeString(movieGenre);
        parcel.writeString(direction);
        parcel.writeString(screenplay);
        parcel.writeString(country);
        parcel.writeString(cast);
        parcel.writeTypedList(rooms);
        parcel.writeString(trailerUrl);
    }
}
