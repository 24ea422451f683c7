package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A video and its encodings, named "sd_", "hd_", "vertical-sd_" and "vertical-hd_" on the file
 * name, so every encoding can be derived from the URL of any one of them.
 */
public class ContentVideo extends ContentMedia {

    public enum Quality {
        SD,
        HD,
        VERTICAL_SD,
        VERTICAL_HD
    }

    /**
     * An optional "vertical-", then sd or hd. These are the same names getUrl builds from Quality.
     */
    public static final Pattern FORMATS = Pattern.compile("(vertical-)?(sd|hd)_");

    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel in) {
            return new ContentVideo(in);
        }

        @Override
        public ContentVideo[] newArray(int size) {
            return new ContentVideo[size];
        }
    };

    public ContentVideo(String url) {
        super(url);
    }

    public ContentVideo(Parcel in) {
        super(in);
    }

    public String getUrl(Quality quality) {
        // VERTICAL_HD becomes "vertical-hd"; format() adds the trailing underscore.
        return format(FORMATS, quality.name().toLowerCase(Locale.ROOT).replace('_', '-'));
    }

    /**
     * The still published next to the video file: the same name without encoding prefix, as a
     * .jpg. Null when there is no video URL.
     */
    public ContentImage getThumb() {
        // The file name without any encoding prefix. A URL with no recognised prefix comes back as
        // it is.
        String file = format(FORMATS, null);

        if (file == null) {
            return null;
        }

        // A dot before the last slash belongs to the host or a folder, not to an extension.
        // ".../hd_clip.mp4" gives ".../clip.jpg", and ".../clip" gives ".../clip.jpg".
        int dot = file.lastIndexOf('.');
        return new ContentImage((dot > file.lastIndexOf('/') ? file.substring(0, dot) : file) + ".jpg");
    }
}
