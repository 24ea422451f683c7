package it.qualebex.qualebex.dataModels;

import com.google.gson.Gson;

/**
 * A position of the user, kept in the session as JSON.
 */
public class Gps {

    public double latitude;
    public double longitude;

    /**
     * Coordinates absent from the stored JSON stay 0.0.
     */
    public static Gps fromJson(String json) {
        return new Gson().fromJson(json, Gps.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
