/*
 * Holds one disliked content entry read from JSON, with its content type, domain and a ContentId
 * built from the object id and domain. Entries with a nested "data" object take id, type, title,
 * name, enabled flag and date from it; the rest read their fields from the top level. Instances
 * travel as a Parcelable, and equals matches on the entry id plus its ContentId.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dislike implements Parcelable {
    public final String contentType;
    public final String domain;
    public final ContentId contentId;

    public final String id;
    public final String name;
    public String title;
    public final String type;

    public String image;
    public boolean enabled;
    public Date date;

    /**
     * Costruttore del modello
     * @param object L'oggetto contenente le informazioni sul contenuto
     * @throws JSONException Eccezione che viene lanciata nel caso in cui non si riesca a recuperare il valore richiesto
     */
    public Dislike(JSONObject object) throws JSONException {
        // "object_type", "object_id" and "object_domain" are required; getString throws
        // JSONException when one is missing, and the exception reaches the caller.
        contentType = object.getString("object_type");
        domain = object.optString("object_domain");

        String objectId = object.getString("object_id");
        String objectDomain = object.getString("object_domain");

        contentId = new ContentId(objectId, objectDomain);

        // Inizializzazione del Model appartenente al Content
        if(object.has("data")) {
            // In this branch "id" and "type" inside "data" are required, enabled defaults to true,
            // and image stays null.
            JSONObject data = object.getJSONObject("data");
            id = data.getString("id");
            type = data.getString("type");
            enabled = data.optBoolean("enabled", true);

            title = data.optString("title", "");

            // A missing or empty title is replaced so the entry always has text to show; the
            // top-level branch below keeps an empty title as it is.
            if(title.isEmpty()) {
                title = "No title";
            }

            name = data.optString("name");

            if(data.has("date")) {
                // The value is in seconds: 90 becomes 90000 milliseconds since the epoch.
                date = new Date(data.getLong("date") * 1000);
            }
        }
        else {
            // Without "data", enabled keeps the default false and date stays null.
            title = object.optString("title", "");
            image = object.optString("image", "");
            id = object.getString("object_id");
            name = object.optString("object_name");
            type = object.getString("object_type");
        }
    }

    public String getContentType() {
        return contentType;
    }

    public String getDomain() {
        return domain;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Dislike) {
            Dislike like = (Dislike)obj;
            return like.getId().equals(id) && like.getContentId().equals(contentId);
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeString(domain);
        dest.writeParcelable(contentId, flags);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeByte((byte) (enabled ? 1 : 0));
        // A presence byte comes before the timestamp so a null date is restored as null; the
        // Parcel constructor reads that byte before deciding whether a long follows.
        dest.writeByte((byte) (date != null ? 1 : 0));
        if (date != null) {
            dest.writeLong(date.getTime());
        }
    }

    public Dislike(Parcel in) {
        this.contentType = in.readString();
        this.domain = in.readString();
        this.contentId = in.readParcelable(ContentId.class.getClassLoader());
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.enabled = in.readByte() != 0;

        if (in.readByte() != 0) {
            date = new Date(in.readLong());
        }
    }

    public static final Creator<Dislike> CREATOR = new Creator<Dislike>() {
        @Override
        public Dislike createFromParcel(Parcel in) {
            return new Dislike(in);
        }

        @Override
        public Dislike[] newArray(int size) {
            return new Dislike[size];
        }
    };
}
