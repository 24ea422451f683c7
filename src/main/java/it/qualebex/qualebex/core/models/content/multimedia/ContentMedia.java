package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A media file of a content item, known by its URL. The CMS names each rendition of a file by a
 * format prefix on the file name, e.g. "landscape-mid_photo.jpg", so the other renditions are
 * derived from any one URL by swapping that prefix.
 */
public abstract class ContentMedia implements Parcelable {

    public final String media;

    public ContentMedia(String media) {
        this.media = media;
    }

    public ContentMedia(Parcel in) {
        media = in.readString();
    }

    public String getMedia() {
        return media;
    }

    /**
     * The URL of the rendition named by format (null for the bare file). A URL without a
     * recognised format prefix is not a CMS rendition and comes back unchanged.
     */
    public String format(Pattern formats, String format) {
        if (media == null) {
            return null;
        }

        // Only the file name after the last slash is matched, so a format word in the host or path
        // is never replaced. Without a slash, the whole string is the name.
        int nameStart = media.lastIndexOf('/') + 1;
        Matcher matcher = formats.matcher(media.substring(nameStart));

        // lookingAt anchors the match at the start of the name, so "photo-square_x.jpg" is not a
        // rendition.
        if (!matcher.lookingAt()) {
            return media;
        }

        String prefix = format == null ? "" : format + "_";
        // E.g. ".../landscape-mid_photo.jpg" with "square-low" gives ".../square-low_photo.jpg",
        // and with null gives ".../photo.jpg".
        return media.substring(0, nameStart) + prefix + media.substring(nameStart + matcher.end());
    }

    /**
     * Builds the media of an attachment {type: "image"|"video", uri}; other types and attachments
     * without a uri give null.
     */
    public static ContentMedia fromAttachmentJson(JSONObject attachment) {
        // A missing uri reads as "" and is treated the same as an empty one.
        String uri = attachment.optString("uri", "");

        if (uri.isEmpty()) {
            return null;
        }

        switch (attachment.optString("type")) {
            case "image":
                return new ContentImage(uri);
            case "video":
                return new ContentVideo(uri);
            default:
                return null;
        }
    }

    /**
     * Writes the count, -1 for a null list, then each media with its class, so images and videos
     * come back as what they were.
     */
    public static void writeAllToParcel(List<ContentMedia> medias, Parcel dest, int flags) {
        if (medias == null) {
            // -1 keeps a null list apart from an empty one, and readAll returns null for it.
            dest.writeInt(-1);
            return;
        }

        dest.writeInt(medias.size());
        for (ContentMedia media : medias) {
            dest.writeParcelable(media, flags);
        }
    }

    public static ArrayList<ContentMedia> readAll(Parcel in) {
        int count = in.readInt();

        if (count < 0) {
            return null;
        }

        ArrayList<ContentMedia> medias = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each element was written with its class name, so an image comes back as a
            // ContentImage and a video as a ContentVideo.
            medias.add(in.readParcelable(ContentMedia.class.getClassLoader()));
        }
        return medias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(media);
    }
}
