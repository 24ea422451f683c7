/*
 * Turns one JSON notification into a model with text fields, timestamps, a read flag, an action
 * code and optional data about the user who caused it and the comment it points to. The action
 * string is mapped to a small integer kept in type. The nested "source" and "destination" objects
 * fill the sender and target fields and may replace the image with the sender's avatar. The model
 * can be passed as a Parcelable, and getSourceImage falls back to the notification image when no
 * sender image was read.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Parcelable {
    public final String id;
    public final String name;
    public final String title;
    public final String description;
    public String image;
    public boolean hasPicture;
    public final String link;
    public final ContentId contentId;
    public final Date date;
    public final Date notifiedAt;
    public boolean read;
    public final String domain;

    public String sourceImage;
    public String sourceUserId;
    public String sourceUserName;

    public String destinationCommentId;
    public String destinationDescription;

    /**
     * Action codes: 0 item notification or unknown, 1 comment reaction, 2 comment reply, 3 user
     * subscribe, 4 item reaction, 5 item comment.
     */
    public int type = 0;

    /**
     * Costruttore delle informazioni della notifica dell'utente
     * @param object L'oggetto che contiene le informazioni relative alla notifica dell'utente
     * @throws JSONException L'eccezione che dovrà essere lanciata nel caso in cui non si riesca a costruire l'oggetto
     */
    public Notification(JSONObject object) throws JSONException {
        id = object.optString("id");
        name = object.optString("name");
        title = object.optString("title");
        domain = object.optString("object_domain");
        description = object.optString("description");
        image = object.optString("image");
        link = object.optString("link");

        // Times arrive in seconds and are scaled to milliseconds; a missing value gives time zero
        // of the epoch rather than null, so both dates are always non-null.
        date = new Date(object.optLong("date") * 1000);
        notifiedAt = new Date(object.optLong("notified_at") * 1000);
        // Any non-zero "read_at" marks the notification as read; missing or zero means unread.
        read = object.optInt("read_at", 0) != 0;

        // Only "object_id" and "object_domain" are required; every other top-level key may be
        // missing.
        String objectId = object.getString("object_id");
        String objectDomain = object.getString("object_domain");

        contentId = new ContentId(objectId, objectDomain);

        // A missing action and any action not listed below both give type 0.
        String action = object.optString("action", "item_notification");

        if(action.equals("item_notification")) type = 0;
        else if(action.equals("comment_reaction")) type = 1;
        else if(action.equals("comment_reply")) type = 2;
        else if(action.equals("user_subscribe")) type = 3;
        else if(action.equals("item_reaction")) type = 4;
        else if(action.equals("item_comment")) type = 5;
        else type = 0;

        JSONObject source = object.optJSONObject("source");
        JSONObject destination = object.optJSONObject("destination");

        // optString returns an empty string for a missing key, so once "source" exists sourceImage
        // is non-null even without an image.
        if(source != null) {
            sourceUserName = source.optString("title");
            sourceImage = source.optString("image");
            sourceUserId = source.optString("object_id");
        }

        if(destination != null) {
            destinationCommentId = destination.optString("object_id");
            destinationDescription = destination.optString("description");
        }

        if(source != null) {
            JSONObject data = source.optJSONObject("data");

            if(data != null) {
                JSONObject user = data.optJSONObject("user");

                if (user != null) {
                    // When the sender's avatar object is present, its "avatar" value is required
                    // and overwrites the top-level image; a missing value throws JSONException.
                    JSONObject avatar = user.optJSONObject("avatar");

                    if(avatar != null) {
                        hasPicture = avatar.optBoolean("has_picture", false);
                        image = avatar.getString("avatar");
                    }
                }
            }
        }
        else {
            hasPicture = false;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public String getLink() {
        return link;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSourceImage() {
        // Null only when the JSON had no "source" object; an empty string is returned as it is.
        if(sourceImage != null) {
            return sourceImage;
        }

        return image;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public int getType() {
        return type;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public String getDestinationDescription() {
        return destinationDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeByte((byte) (hasPicture ? 1 : 0));
        dest.writeString(link);
        dest.writeParcelable(contentId, flags);
        // Both dates are written without a presence byte, which holds because every constructor
        // here sets them.
        dest.writeLong(date.getTime());
        dest.writeLong(notifiedAt.getTime());
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(domain);
        dest.writeString(sourceImage);
        dest.writeString(sourceUserId);
        dest.writeString(sourceUserName);
        dest.writeString(destinationCommentId);
        dest.writeString(destinationDescription);
    }

    public Notification(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        hasPicture = in.readByte() != 0;
        link = in.readString();
        contentId = in.readParcelable(ContentId.class.getClassLoader());

        date = new Date(in.readLong());
        notifiedAt = new Date(in.readLong());

        // Reads read, type and domain in the same order writeToParcel wrote them; changing one
        // side alone shifts every later field.
        read = in.readByte() != 0;
        type = in.readInt();
        domain = in.readString();
        sourceImage = in.readString();
        sourceUserId = in.readString();
        sourceUserName = in.readString();
        destinationCommentId = in.readString();
        destinationDescription = in.readString();
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
