/*
 * Holds the profile shown for a comment's author. The JSON constructor picks a layout by key. An
 * object with "user" is read as a comment, taking the name from "author" and the details from the
 * nested user entry. Otherwise, an object with "title" is read as a full profile, and any other
 * object leaves all fields unset. Instances can also come from a UserModel or the no-argument
 * constructor, and JSON errors are rethrown unchanged through sneakyThrow, so the JSON constructor
 * can throw a checked JSONException it does not declare.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import creators.IndexedCreator;

public class CommentAuthor implements Parcelable {

    public static final String KEY_ID = "comment-author-id";
    public static final String EDIT_KEY = "edit-comment";

    public static final Parcelable.Creator<CommentAuthor> CREATOR = new IndexedCreator(26);

    public String title;
    public String name;
    public String id;
    public String uri;
    public boolean hasPicture;
    public String pictureUrl;
    public String biography;
    public String city;
    public String zone;
    public String year;
    public String score;
    public String rank;
    public Date createdAt;

    /**
     * "user" is tested first, so an object holding both "user" and "title" is read as a comment;
     * Comment passes its whole top-level object here.
     */
    public CommentAuthor(final JSONObject jsonObject) {
        try {
            if (jsonObject.has("user")) {
                // "author" is required once "user" exists, and a missing key throws JSONException,
                // which is caught below and rethrown as is. A "user" value that is not an object
                // sets only name.
                name = jsonObject.getString("author");
                JSONObject userObject = jsonObject.optJSONObject("user");
                if (userObject != null) {
                    // id and uri are required in the user object, while zone and year fall back to
                    // "" through optString.
                    id = userObject.getString("id");
                    uri = userObject.getString("uri");
                    zone = userObject.optString("zone");
                    year = userObject.optString("year");

                    // Picture data sits two levels down, at user.user.avatar; when the inner user
                    // exists but has no avatar, hasPicture keeps its default false.
                    JSONObject userUserObject = userObject.optJSONObject("user");
                    if (userUserObject != null) {
                        JSONObject avatarObject = userUserObject.optJSONObject("avatar");
                        if (avatarObject != null) {
                            hasPicture = avatarObject.optBoolean("has_picture", false);
                            // Once an avatar object is present, its "avatar" string is required.
                            pictureUrl = avatarObject.getString("avatar");
                        }
                    } else {
                        hasPicture = false;
                    }
                }
            } else if (jsonObject.has("title")) {
                id = jsonObject.optString("id");
                uri = jsonObject.optString("uri");
                title = jsonObject.optString("title");
                name = jsonObject.optString("name");
                // pictureUrl is first taken from "image" and is then overwritten by avatar.avatar
                // whenever an avatar object exists.
                pictureUrl = jsonObject.optString("image");
                biography = jsonObject.optString("biography");
                city = jsonObject.optString("city");
                zone = jsonObject.optString("zone");
                year = jsonObject.optString("year");
                score = jsonObject.optString("score");
                rank = jsonObject.optString("rank");

                JSONObject avatarObject = jsonObject.optJSONObject("avatar");
                if (avatarObject != null) {
                    hasPicture = avatarObject.optBoolean("has_picture", false);
                    pictureUrl = avatarObject.getString("avatar");
                } else {
                    hasPicture = false;
                }

                // Uses the same pattern and locale as Comment; a missing or malformed created_at
                // is ignored and leaves createdAt null.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
                    createdAt = sdf.parse(jsonObject.optString("created_at"));
                } catch (ParseException ignored) {
                }
            }
        } catch (Throwable e) {
            // sneakyThrow always throws the original exception itself; the throw keyword here only
            // tells the compiler that this path ends.
            throw sneakyThrow(e);
        }
    }

    /**
     * The UserModel's display name becomes name and uri becomes "", while title, city, zone, year,
     * score, rank and createdAt stay null.
     */
    public CommentAuthor(UserModel userModel) {
        this.name = userModel.getDisplayName();
        this.id = userModel.getId();
        this.uri = "";
        this.hasPicture = userModel.isHasImage();
        this.pictureUrl = userModel.getImage();
        this.biography = userModel.getBiography();
    }

    /**
     * Leaves every string and createdAt null and hasPicture false.
     */
    public CommentAuthor() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBiography() {
        return biography;
    }

    public String getCity() {
        return city;
    }

    public Date getCreated_at() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getYear() {
        return year;
    }

    public String getZone() {
        return zone;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven strings, one byte and createdAt as a Serializable in a fixed order;
        // whatever reads these parcels must consume them in the same order.
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(uri);
        dest.writeByte((byte) (hasPicture ? 1 : 0));
        dest.writeString(pictureUrl);
        dest.writeString(biography);
        dest.writeString(city);
        dest.writeString(zone);
        dest.writeString(year);
        dest.writeString(score);
        dest.writeString(rank);
        dest.writeSerializable(createdAt);
    }

    // Rethrows the caught exception unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception needs
        // declaring. The cast is erased at runtime and performs no check, so the original object
        // propagates with its real type.
        throw (T) thrown;
    }
}
