/*
 * Holds one map marker's coordinates, title and id, built through chained setters and passed
 * between Android components as a Parcelable. The Parcel constructor reads the fields back in the
 * same order that writeToParcel writes them.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class MapMarkerModel implements Parcelable {

    /**
     * Both default to 0.0, so a marker whose coordinates are never set sits at latitude 0,
     * longitude 0.
     */
    private double latitude;
    private double longitude;
    private String title;
    private String id;

    public static final Creator<MapMarkerModel> CREATOR = new Creator<MapMarkerModel>() {
        @Override
        public MapMarkerModel createFromParcel(Parcel in) {
            return new MapMarkerModel(in);
        }

        @Override
        public MapMarkerModel[] newArray(int size) {
            return new MapMarkerModel[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Builds a new LatLng from the two stored doubles on each call.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public String getTitle() {
        return title;
    }

    public MapMarkerModel id(final String id) {
        this.id = id;
        return this;
    }

    /**
     * Returns an empty instance, and each setter below returns that same object, so
     * builder().latitude(1.5).longitude(2.5).title(t) yields one marker.
     */
    public static MapMarkerModel builder() {
        return new MapMarkerModel();
    }

    public MapMarkerModel latitude(final double latitude) {
        this.latitude = latitude;
        return this;
    }

    public MapMarkerModel longitude(final double longitude) {
        this.longitude = longitude;
        return this;
    }

    public MapMarkerModel title(final String title) {
        this.title = title;
        return this;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int i) {
        // The Parcel constructor reads these four values back in exactly this order, so changing
        // one side alone puts values into the wrong fields.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.title);
        dest.writeString(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MapMarkerModel(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.title = in.readString();
        this.id = in.readString();
    }

    public MapMarkerModel() {
    }
}
