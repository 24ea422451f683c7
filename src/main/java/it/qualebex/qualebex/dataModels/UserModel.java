/*
 * Holds the signed-in user's data and converts it to and from JSON with Gson, which reads and
 * writes the public fields by reflection. Renaming a field therefore renames its stored key, and a
 * value stored under the old name is no longer read back.
 */
package it.qualebex.qualebex.dataModels;

import com.google.gson.Gson;

/**
 * The signed-in user as the session keeps it; it is stored as JSON, so the field names are the
 * stored keys.
 */
public class UserModel {

    public String token;
    public String id;
    public String email;
    public boolean hasPassword;
    public String type;
    public String displayName;
    public String name;
    public String userName;
    public boolean hasImage;
    public String image;
    public String biography;
    public String zone;
    public String city;
    public String address;

    public static UserModel fromJson(String json) {
        // Keys missing from the JSON leave their fields at Java defaults, null for strings and
        // false for booleans; Gson returns null for a null or empty input string.
        return new Gson().fromJson(json, UserModel.class);
    }

    public String toJson() {
        // With Gson's default settings null fields are left out of the output, and they read back
        // as null.
        return new Gson().toJson(this);
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public String getImage() {
        return image;
    }

    public String getBiography() {
        return biography;
    }

    public String getZone() {
        return zone;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
