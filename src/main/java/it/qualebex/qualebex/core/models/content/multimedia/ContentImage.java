package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * An image and its renditions: square, landscape or original crop, each in low, mid or high
 * quality, named "square-mid_", "landscape-high_", "original-low_" and so on.
 */
public class ContentImage extends ContentMedia {

    /**
     * Each value's lower-case name completes the prefix, e.g. HIGH in "landscape-high_".
     */
    public enum Quality {
        LOW,
        MID,
        HIGH
    }

    // Prefixes an image URL may already carry; avatars and portraits are the user pictures.
    public static final Pattern FORMATS = Pattern.compile("(avatar|portrait|square|landscape|original)(-(low|mid|high))?_");

    public static final Creator<ContentImage> CREATOR = new Creator<ContentImage>() {
        @Override
        public ContentImage createFromParcel(Parcel in) {
            return new ContentImage(in);
        }

        @Override
        public ContentImage[] newArray(int size) {
            return new ContentImage[size];
        }
    };

    public ContentImage(String url) {
        super(url);
    }

    public ContentImage(Parcel in) {
        super(in);
    }

    /**
     * The URL exactly as the server sent it.
     */
    public String getFormatFromServer() {
        return media;
    }

    public String getSquare(Quality quality) {
        // E.g. MID gives "square-mid", which format() turns into the prefix "square-mid_".
        return format(FORMATS, "square-" + quality.name().toLowerCase(Locale.ROOT));
    }

    public String getLandscape(Quality quality) {
        return format(FORMATS, "landscape-" + quality.name().toLowerCase(Locale.ROOT));
    }

    public String getOriginal(Quality quality) {
        return format(FORMATS, "original-" + quality.name().toLowerCase(Locale.ROOT));
    }

    /**
     * The rendition that best fills a view of the given size in pixels: square for a near-square
     * view, landscape for a wide one, the original crop for a tall one, in the lowest quality
     * that is still sharp (up to 400 px low, up to 1000 px mid, then high).
     */
    public String getOptimizedUrl(int width, int height) {
        int side = Math.max(width, height);
        Quality quality = side <= 400 ? Quality.LOW : side <= 1000 ? Quality.MID : Quality.HIGH;

        // Within a tenth of the longer side counts as square. For 300x280, side is 300 and the gap
        // is 20 (under 30), so it gets square-low. For 1200x600 the gap is 600, so it gets
        // landscape-high.
        if (Math.abs(width - height) <= side / 10) {
            return getSquare(quality);
        }
        return width > height ? getLandscape(quality) : getOriginal(quality);
    }
}
