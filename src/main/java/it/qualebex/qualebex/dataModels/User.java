/*
 * Builds a list entry for another user from a server JSON object and carries it between screens as
 * a Parcelable. The JSON constructor picks the name, falling back to "title", and the picture,
 * which a nested avatar object overrides. The Parcel constructor reads back the three strings in
 * the order writeToParcel writes them.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Another user of the community as lists show it: {id, name (or title), image, avatar{avatar}}.
 * The avatar, when present, is the picture.
 */
public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public final String id;
    public final String name;
    public String image;

    public User(JSONObject json) {
        id = json.optString("id");
        // Without a "name" key the "title" value is used; with neither, optString gives an empty
        // string.
        name = json.optString("name", json.optString("title"));
        // The image is null, not empty, when the key is absent.
        image = json.optString("image", null);

        JSONObject avatar = json.optJSONObject("avatar");
        if (avatar != null && avatar.has("avatar")) {
            // Replaces any top-level image.
            image = avatar.optString("avatar");
        }
    }

    public User(Parcel in) {
        // The order must match writeToParcel (id, name, image), or the fields come back swapped.
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
    }
}
