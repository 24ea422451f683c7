/*
 * Represents a like on a content item, identified by a ContentId, with display fields, an enabled
 * flag, a status code and an optional date. One constructor reads a server JSON entry for a known
 * ContentId, and another takes the id and domain from the same JSON. A third builds a fresh local
 * like for an item, and each result can be sent as a Parcelable.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Like implements Parcelable {
    public final String contentType;
    /**
     * Not final so the JSON-only constructor can replace the null it gets from the delegated
     * constructor.
     */
    public ContentId contentId;

    public String name;
    public String title;
    public String description;
    public String image;
    public String link;
    public boolean enabled;
    public String code;
    public Date date;

    /**
     * Costruttore della classe contenente le informazioni sui Like
     * @param contentId L'id del content
     * @param object Contiene le informazioni sui like che l'utente ha messo in precedenza
     * @throws JSONException Eccezione lanciata nel caso in cui non si riesca a recuperare uno dei contentType utilizzati dal
     * modello
     */
    public Like(ContentId contentId, JSONObject object) throws JSONException {
        this.contentId = contentId;

        contentType = object.getString("object_type");

        name = object.optString("name");
        title = object.optString("title");
        description = object.optString("description");
        // A missing "code" counts as "OK", which canLike treats as likable.
        code = object.optString("code", "OK");
        image = object.optString("image");
        link = object.optString("link");
        enabled = object.optBoolean("enabled", true);

        // Zero or a missing value leaves date null; otherwise the seconds are scaled, so 120
        // becomes 120000 milliseconds.
        if(object.optLong("date", 0) != 0) {
            date = new Date(object.getLong("date") * 1000);
        }
    }

    public Like(JSONObject object) throws JSONException {
        // Delegates with a null ContentId, then requires "object_id" and "object_domain"; a
        // missing key throws JSONException after the other fields have been read.
        this(null, object);

        String objectId = object.getString("object_id");
        String objectDomain = object.getString("object_domain");

        contentId = new ContentId(objectId, objectDomain);
    }

    public Like(ContentId contentId) {
        // A locally made like has type "item", is enabled and stamped with the current time, and
        // leaves code and the text fields null.
        contentType = "item";
        this.contentId = contentId;

        enabled = true;
        date = new Date();
    }

    public ContentId getId() {
        return contentId;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() { return image; }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() { return title; }

    public boolean canLike() {
        // code is null for likes made with the ContentId-only constructor, and those are treated
        // as likable.
        return !"OBJECT_NOT_LIKABLE".equals(code);
    }

    public Date getDate() {
        return date;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeParcelable(contentId, flags);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeByte((byte) (enabled ? 1 : 0));
        // The code sits between the enabled byte and the date presence byte; the Parcel
        // constructor must read in this same order.
        dest.writeString(code);
        dest.writeByte((byte) (date != null ? 1 : 0));
        if (date != null) {
            dest.writeLong(date.getTime());
        }
    }

    public Like(Parcel in) {
        contentType = in.readString();
        contentId = in.readParcelable(ContentId.class.getClassLoader());

        name = in.readString();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        link = in.readString();
        enabled = in.readByte() != 0;
        code = in.readString();

        if (in.readByte() != 0) {
            date = new Date(in.readLong());
        }
    }

    public static final Creator<Like> CREATOR = new Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel in) {
            return new Like(in);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}
