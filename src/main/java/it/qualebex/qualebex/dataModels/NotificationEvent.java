/*
 * Models a notification as a type string plus a nested object holding a type, an id and a url. An
 * event is built either from a JSON string by fromJson or from a Parcel. fromJson fills a
 * NotificationObject through its static with* helpers and then attaches it to the event.
 * Parcelling writes the type and then hands the nested object to its own writeToParcel, so each
 * class must read fields back in the order it writes them.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationEvent implements Parcelable {

    public static final String NEWS_PUBLISHED = "news_published";
    public static final String NOTIFICATION_PAYLOAD_DATA = "it.qualebex.qualebex.payload.data";
    public static final String NOTIFICATION_SCENE_NAV = "scene_id";

    private String type;
    NotificationObject object;
    private String local_desc;

    public NotificationEvent(final String local_desc) {
        this.local_desc = local_desc;
    }

    public NotificationEvent() {
    }

    /**
     * Needs the keys type, object_type, object_type_id and object_type_url; getString throws when
     * any of them is missing. The catch turns that, malformed JSON, or any other exception into a
     * null return, so callers must check for null. For example, {"type":"a"} alone returns null
     * because object_type is absent.
     */
    public static NotificationEvent fromJson(final String json) {
        try {
            JSONObject obj = new JSONObject(json);

            NotificationEvent nEv = new NotificationEvent();
            nEv.type = obj.getString("type");

            NotificationObject nObj = new NotificationObject();
            NotificationObject.withType(nObj, obj.getString("object_type"));
            NotificationObject.withTypeId(nObj, obj.getString("object_type_id"));
            NotificationObject.withTypeUrl(nObj, obj.getString("object_type_url"));

            nEv.object = nObj;

            return nEv;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getLocal_desc()
    {
        return local_desc;
    }

    public NotificationObject getNotificationObject()
    {
        return object;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObject(NotificationObject object) {
        this.object = object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order. The nested object is restored with NotificationObject's
     * class loader so that its CREATOR can be found. A null object written as null comes back as
     * null.
     */
    public NotificationEvent(Parcel in) {
        this.type = in.readString();
        this.object = in.readParcelable(NotificationObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.object, flags);
    }

    public static final Creator<NotificationEvent> CREATOR = new Creator<NotificationEvent>() {
        @Override
        public NotificationEvent createFromParcel(Parcel in) {
            return new NotificationEvent(in);
        }

        @Override
        public NotificationEvent[] newArray(int size) {
            return new NotificationEvent[size];
        }
    };

    /**
     * Plain holder for the three object_* values. The static with* helpers and the instance
     * setters assign the same fields.
     */
    public static class NotificationObject implements Parcelable {

        private String type;
        private String type_id;
        private String type_url;

        /**
         * Mutates the instance that is passed in and returns nothing, so calls cannot be chained.
         */
        public static void withType(NotificationObject notificationObject, String type) {
            notificationObject.type = type;
        }

        public static void withTypeId(NotificationObject notificationObject, String type_id) {
            notificationObject.type_id = type_id;
        }

        public static void withTypeUrl(NotificationObject notificationObject, String type_url) {
            notificationObject.type_url = type_url;
        }

        public String getType() {
            return type;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_url() {
            return type_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_url(String type_url) {
            this.type_url = type_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads type, type_id and type_url in the order writeToParcel writes them.
         */
        public NotificationObject(Parcel in) {
            this.type = in.readString();
            this.type_id = in.readString();
            this.type_url = in.readString();
        }

        public NotificationObject() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.type_id);
            dest.writeString(this.type_url);
        }

        public static final Creator<NotificationObject> CREATOR = new Creator<NotificationObject>() {
            @Override
            public NotificationObject createFromParcel(Parcel in) {
                return new NotificationObject(in);
            }

            @Override
            public NotificationObject[] newArray(int size) {
                return new NotificationObject[size];
            }
        };
    }
}
