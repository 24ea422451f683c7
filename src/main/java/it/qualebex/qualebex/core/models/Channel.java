/*
 * Builds a channel model from a server JSON object, from a content tag, or from a channel kind
 * alone, and passes it between Android components as a Parcelable. The JSON constructor reads the
 * id first, then the plain fields, then decides the channel kind. That kind decides which URL
 * field is filled and whether the base URL and creation date are updated. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package it.qualebex.qualebex.core.models;

import AppLogger.Logger;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.rest.APICtrl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Channel implements Parcelable {
    public String id;
    public String baseUrl;
    public String name;
    public String title;
    public String imageUrl;
    public String type;
    /**
     * Set only when the JSON "api" value is a plain non-empty string; a non-null value is what
     * makes haveSubChannels return true.
     */
    public String subChannelsUrl;
    public ApiURL contentUrl;
    public String lastItemTitle;
    public String lastItemImage;

    public ChannelTypes channelType;
    public boolean loginRequired;

    /**
     * Stays null when the JSON has neither "date" nor "created_at", when parsing fails, and for
     * the latest-news kind, which skips the date step.
     */
    public Date created;

    public enum ChannelTypes {
        NORMAL_CHANNEL,
        LATEST_CHANNEL,
        EVENTS_CHANNEL,
        FILMS_CHANNEL,
        MAP_CHANNEL,
        DOSSIER_CHANNEL
    }

    /**
     * Costruttore del modello
     * @param baseUrl L'host del canale
     * @param obj L'oggetto che contiene le informazioni che riguardano il canale
     * @param isPublished Se vero, l'id del canale viene letto dal campo "object"
     */
    public Channel(String baseUrl, JSONObject obj, boolean isPublished) {
        try {
            this.baseUrl = baseUrl;

            // With isPublished the id comes from the nested "object" field and stays null if that
            // field is absent; the top-level "id" is then never read.
            if(isPublished) {
                JSONObject objectField = obj.optJSONObject("object");

                if(objectField != null) {
                    id = objectField.optString("id", "");
                }
            }
            else if(obj != null) {
                id = obj.optString("id", "");
            }

            if(obj != null) {
                name = obj.optString("name", "");
                title = obj.optString("title", "");
                imageUrl = obj.optString("image", "");
                type =  obj.optString("type", "");
                loginRequired = obj.optBoolean("login_required", false);
            }

            // Verifichiamo se il canale è quello delle ultime notizie
            if((type!= null && !type.isEmpty() && type.equals("last-items")) || (contentUrl!= null && contentUrl.url.contains("/latest"))){
                channelType = ChannelTypes.LATEST_CHANNEL;

                if(obj != null) {
                    // For the latest-news kind the "api" value must be a string; getString throws
                    // when it is missing, and the error leaves through the catch below.
                    contentUrl = new ApiURL(obj.getString("api"));

                    JSONObject lastItem = obj.optJSONObject("last_item");

                    if(lastItem != null) {
                        lastItemTitle = lastItem.optString("title");
                        lastItemImage = lastItem.optString("image");
                    }
                }
            }
            else {
                if (obj != null) {
                    // Order of choice for "api": a nested object becomes the content URL, and a
                    // non-empty string becomes the sub-channel URL with no content URL. Otherwise
                    // the content URL falls back to the item list filtered by a tag equal to the
                    // channel name.
                    JSONObject apiField = obj.optJSONObject("api");

                    if (apiField != null) {
                        contentUrl = new ApiURL(apiField);
                    } else if (!obj.optString("api", "").isEmpty()) {
                        subChannelsUrl = obj.optString("api");
                    } else {
                        contentUrl = new ApiURL(Logger.concat(baseUrl, "item/list"), new ApiURL.Parameter("tag", name));
                    }
                }

                // The events check runs first, so a channel named "eventi" is an events channel
                // even when its type is "film", "map" or "dossier".
                if ((name != null && name.equals("eventi")) || (contentUrl!= null && contentUrl.url.contains("/events"))) {
                    channelType = ChannelTypes.EVENTS_CHANNEL;
                }
                else if (type != null && type.equals("film")) {
                    channelType = ChannelTypes.FILMS_CHANNEL;
                }
                else if (type != null && type.equals("map")) {
                    channelType = ChannelTypes.MAP_CHANNEL;
                    // Map channels never report sub-channels, even when "api" was a plain string.
                    subChannelsUrl = null;
                }
                else if (type != null && type.equals("dossier")) {
                    channelType = ChannelTypes.DOSSIER_CHANNEL;
                }
                else {
                    channelType = ChannelTypes.NORMAL_CHANNEL;
                }

                // When the content URL carries its own API base, that base replaces the
                // constructor argument, so later calls such as isToday test against it.
                if(contentUrl != null && contentUrl.getApiBaseURL() != null)
                    this.baseUrl = contentUrl.getApiBaseURL();

                if(obj != null) {
                    try {
                        // The pattern has no zone, so the text is read in the device default time
                        // zone. Text after the seconds is ignored because DateFormat.parse reads
                        // only the beginning of the string. A value without the time part throws
                        // and leaves created null. "date" wins over "created_at" when both exist.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);

                        if (obj.has("date"))
                            created = format.parse(obj.optString("date"));
                        else if (obj.has("created_at"))
                            created = format.parse(obj.optString("created_at"));
                    }
                    catch(ParseException ignored) {
                    }
                }
            }
        }
        catch (Throwable t) {
            // Any failure, including a checked JSONException, is rethrown unchanged through
            // sneakyThrow, so callers get the original exception without the constructor declaring
            // it.
            throw sneakyThrow(t);
        }
    }

    public Channel(Tag tag) {
        baseUrl = tag.getBaseUrl();
        id = tag.getId();
        name = tag.getTitle();
        title = tag.getTitle();

        // The type string is the tag type's enum constant name in lower case, while the kind is
        // always NORMAL_CHANNEL whatever that type is.
        type = tag.getType().name().toLowerCase();

        contentUrl = tag.getUrl();

        channelType = ChannelTypes.NORMAL_CHANNEL;
    }

    public Channel(String baseUrl, ChannelTypes channelType, Context context) {
        this.baseUrl = baseUrl;
        this.channelType = channelType;

        // Per il canale delle ultime notizie impostiamo nome, titolo e Url
        if(channelType == ChannelTypes.LATEST_CHANNEL) {
            // Only the latest-news kind gets a name, title and content URL; for any other kind
            // these stay null and only baseUrl and channelType are set.
            name = context.getString(R.string.activity_label_latest_hour);
            title = context.getString(R.string.activity_label_latest_hour);
            contentUrl = new ApiURL(APICtrl.getLatestUrl(baseUrl));
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubChannelsUrl() {
        return subChannelsUrl;
    }

    public ApiURL getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(ApiURL contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getLastItemTitle() {
        return lastItemTitle;
    }

    public ChannelTypes getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelTypes channelType) {
        this.channelType = channelType;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public Date getCreated() {
        return created;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public boolean haveSubChannels() {
        return subChannelsUrl != null;
    }

    public boolean isToday() {
        // Requires a non-null baseUrl; after the JSON constructor this may be the API base taken
        // from the content URL rather than the argument.
        return baseUrl.contains(APICtrl.TODAY_BASE_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that Channel(Parcel) reads back one by one, so
        // adding or moving a field means changing both in step.
        dest.writeString(id);
        dest.writeString(baseUrl);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(type);
        dest.writeString(subChannelsUrl);
        dest.writeParcelable(contentUrl, flags);
        dest.writeString(lastItemTitle);
        dest.writeString(lastItemImage);
        // The kind travels as its constant name and is rebuilt with valueOf, so channelType must
        // be set before parceling.
        dest.writeString(channelType.name());
        dest.writeByte((byte) (loginRequired ? 1 : 0));
        // writeValue and readValue carry a null marker, so a missing creation date comes back as
        // null.
        dest.writeValue(created);
    }

    public Channel(){
    }

    /**
     * Comportamento generato dopo la creazione del parcelabile. Ricreiamo i dati dell'oggetto
     */
    public Channel(Parcel in) {
        super();

        id = in.readString();
        baseUrl = in.readString();
        name = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        subChannelsUrl = in.readString();
        contentUrl = in.readParcelable(ApiURL.class.getClassLoader());
        lastItemTitle = in.readString();
        lastItemImage = in.readString();
        channelType = ChannelTypes.valueOf(in.readString());
        loginRequired = in.readByte() != 0;
        created = (Date) in.readValue(Date.class.getClassLoader());
    }

    // Rilancia l'eccezione senza doverla dichiarare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable, checked or not, is
        // thrown as is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)" so the compiler sees that the path ends.
        throw (T) thrown;
    }

    /**
     * Comportamento di creazione del channel a partire dal Parcel
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
