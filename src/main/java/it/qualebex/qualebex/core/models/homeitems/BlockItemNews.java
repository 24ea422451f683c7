/*
 * Builds a home-block news item either from its JSON or from a channel's content details, and
 * moves it through a Parcel with write and the Parcel constructor. Both sides share one field
 * order, with image and video as nullable parcelables, the date as epoch milliseconds, premium as
 * a byte and data as its JSON text. Only data is mutable, and isToday tells items of the national
 * site apart by their uri.
 */
package it.qualebex.qualebex.core.models.homeitems;

import AppLogger.Logger;

import android.os.Parcel;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.rest.APICtrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of a home block, read from the same keys as a content item: id, title, description,
 * uri, image, video, created_at, comments, premium, model.name, the first of "categories" as the
 * category, and the block-specific "data" object.
 */
public class BlockItemNews extends BlockItem {

    public final String baseUrl;
    public final String id;
    public final String title;
    public final String description;
    public final String articleUri;
    public final String model;
    public final String category;
    public final ContentImage image;
    public final ContentVideo video;
    public final Date date;
    public final int commentsCount;
    public final boolean premium;
    /**
     * Not final because the Parcel constructor sets it only when the written text parses. It stays
     * null for absent data or bad JSON, and the channel constructor never sets it.
     */
    public JSONObject data;

    /**
     * An empty or "null" image or video is left null; a missing or unparsable date is now.
     */
    public BlockItemNews(String baseUrl, JSONObject json) {
        this.baseUrl = baseUrl;
        id = json.optString("id");
        title = json.optString("title");
        description = json.optString("description");
        articleUri = json.optString("uri");
        // A missing or non-numeric "comments" value counts as 0.
        commentsCount = json.optInt("comments", 0);
        premium = json.optBoolean("premium", false);
        data = json.optJSONObject("data");

        String imageUrl = json.optString("image", "");
        // Checking for the text "null" as well as "" keeps a null-valued field from becoming a
        // media URL.
        image = imageUrl.isEmpty() || imageUrl.equals("null") ? null : new ContentImage(imageUrl);

        String videoUrl = json.optString("video", "");
        video = videoUrl.isEmpty() || videoUrl.equals("null") ? null : new ContentVideo(videoUrl);

        JSONObject modelObject = json.optJSONObject("model");
        // A missing model object gives "", and a model object without a name also gives "".
        model = modelObject != null ? modelObject.optString("name") : "";

        JSONArray categories = json.optJSONArray("categories");
        JSONObject firstCategory = categories != null ? categories.optJSONObject(0) : null;
        // Only the first entry's title is used. An empty array, a first entry that is not an
        // object, or a missing title all leave the category null.
        category = firstCategory != null ? firstCategory.optString("title", null) : null;

        // Same pattern and zone as ContentDetails.
        Date created;
        try {
            // A missing created_at reads as "", which fails to parse and falls back to the current
            // time. parse reads from the start of the text, so extra characters after the seconds
            // do not cause a failure.
            created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(json.optString("created_at"));
        } catch (ParseException e) {
            created = new Date();
        }
        date = created;
    }

    /**
     * A content of a channel page, shown under the channel's title as its category.
     */
    public BlockItemNews(Channel channel, ContentDetails details) {
        baseUrl = channel.getBaseUrl();
        id = details.getId();
        title = details.getTitle();
        description = details.getDescription();
        articleUri = details.getWebPageURl();
        model = details.getModel().name();
        category = channel.getTitle();
        image = details.getImage();
        video = details.getVideo();
        // Data is not set here, so such an item has no block settings.
        date = details.getCreated();
        commentsCount = details.getCommentsCount();
        premium = details.isPremium();
    }

    public BlockItemNews(Parcel in) {
        baseUrl = in.readString();
        id = in.readString();
        title = in.readString();
        description = in.readString();
        articleUri = in.readString();
        model = in.readString();
        category = in.readString();
        image = in.readParcelable(ContentImage.class.getClassLoader());
        video = in.readParcelable(ContentVideo.class.getClassLoader());
        // Rebuilds the date from the milliseconds that write stored with getTime.
        date = new Date(in.readLong());
        commentsCount = in.readInt();
        premium = in.readByte() != 0;

        String dataJson = in.readString();
        if (dataJson != null) {
            try {
                data = new JSONObject(dataJson);
            } catch (JSONException e) {
                // Bad data text is only logged. The item is still built, with data left null.
                Logger.log("Failed to deserialize block item data ", e.getLocalizedMessage(), getClass().getSimpleName());
            }
        }
    }

    @Override
    public void write(Parcel dest, int flags) {
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(articleUri);
        dest.writeString(model);
        dest.writeString(category);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeLong(date.getTime());
        dest.writeInt(commentsCount);
        dest.writeByte((byte) (premium ? 1 : 0));
        // Data travels as its JSON text, or as null when absent, so the reader knows whether there
        // is anything to parse.
        dest.writeString(data != null ? data.toString() : null);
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

    public String getDescription() {
        return description;
    }

    public String getArticleUri() {
        return articleUri;
    }

    public String getModel() {
        return model;
    }

    public String getCategory() {
        return category;
    }

    public ContentImage getImage() {
        return image;
    }

    public ContentVideo getVideo() {
        return video;
    }

    public Date getDate() {
        return date;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * True for items of the national "today" site, whose uri is on that site.
     */
    public boolean isToday() {
        // A plain substring test, so a uri containing TODAY_URL anywhere matches. A null uri is
        // never a today item.
        return articleUri != null && articleUri.contains(APICtrl.TODAY_URL);
    }
}
