package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Who signed a content item. Community content carries its user in "user" {id, name, image,
 * avatar{avatar}}, known by id; editorial content carries "author" {name, image, uri, magazine},
 * known by its page url. An "Autore" attribute names the author when neither does.
 */
public class Author implements Parcelable {

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public String id;
    public String name = "";
    public String pictureUrl;
    public String authorUrl;
    public String magazineUrl;

    /**
     * Fields the JSON does not give stay null, except the name, which stays "".
     */
    public Author(String baseUrl, JSONObject json, Attributes attributes) {
        // Either object may be missing. The attributes must not be null.
        JSONObject user = json.optJSONObject("user");
        JSONObject author = json.optJSONObject("author");

        if (user != null) {
            id = user.optString("id", null);
            // Falls back to "title" and then to "", so the name is never null here.
            name = user.optString("name", user.optString("title", ""));
            pictureUrl = user.optString("image", null);

            JSONObject avatar = user.optJSONObject("avatar");
            // When the nested avatar key exists, it replaces the image.
            if (avatar != null && avatar.has("avatar")) {
                pictureUrl = avatar.optString("avatar");
            }
        } else if (author != null) {
            name = author.optString("name", "");
            pictureUrl = author.optString("image", null);
            authorUrl = author.optString("uri", null);
            magazineUrl = author.optString("magazine", null);
        }

        // The Autore attribute applies only when neither object gave a name.
        if (name.isEmpty() && attributes.hasName("Autore")) {
            name = attributes.getStringByName("Autore");
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them, so the two must change together.
     */
    public Author(Parcel in) {
        id = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
        authorUrl = in.readString();
        magazineUrl = in.readString();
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

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getMagazineUrl() {
        return magazineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pictureUrl);
        dest.writeString(authorUrl);
        dest.writeString(magazineUrl);
    }
}
