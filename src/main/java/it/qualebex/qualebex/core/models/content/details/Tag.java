package it.qualebex.qualebex.core.models.content.details;

import AppLogger.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ApiURL;

import org.json.JSONObject;

/**
 * A tag of a content item (argument, person, zone or category). Its contents are listed by
 * item/list on the same API, filtered by tag=id.
 */
public class Tag implements Parcelable {

    public enum Type {
        ARGUMENT,
        PERSON,
        ZONE,
        CATEGORY
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public final Type type;
    public final String baseUrl;
    public final String id;
    public final String title;

    /**
     * From a tag object {id, title}.
     */
    public Tag(Type type, String baseUrl, JSONObject json) {
        this.type = type;
        this.baseUrl = baseUrl;
        // A missing id or title reads as "".
        id = json.optString("id", "");
        title = json.optString("title", "");
    }

    /**
     * From an attribute such as "Persona" or "Zona": its id and its value as the title.
     */
    public Tag(Type type, String baseUrl, Attributes.Attribute attribute) {
        this.type = type;
        this.baseUrl = baseUrl;
        // An attribute's id and value are never null, so neither are this tag's id and title.
        id = attribute.id;
        title = attribute.value;
    }

    public Tag(Parcel in) {
        // Read in writeToParcel order. The type travels by enum name, so renaming a constant makes
        // existing parcels fail in valueOf.
        type = Type.valueOf(in.readString());
        baseUrl = in.readString();
        id = in.readString();
        title = in.readString();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public ApiURL getUrl() {
        // The list address is baseUrl joined with "item/list", plus a tag parameter holding the id
        // as it is, even when the id is empty.
        return new ApiURL(Logger.concat(baseUrl, "item/list"), new ApiURL.Parameter("tag", id));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(title);
    }
}
