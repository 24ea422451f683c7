package it.qualebex.qualebex.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Writes the distance between two points the way it is read: metres up to one kilometre, then
 * kilometres with one decimal, e.g. "350 m" or "2,3 km".
 */
public class PrettyDistanceConverter {

    public static String meterDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        float meters = result[0];

        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        return String.format(Locale.ITALY, "%.1f km", meters / 1000f);
    }
}
