package AppLogger;

import android.util.Log;

/**
 * Log lines made of a message and a detail under a tag, and the small string joins the app builds
 * its texts with.
 */
public final class Logger {

    /**
     * Writes at debug level, with the message and detail joined without a separator.
     */
    public static void log(String message, String detail, String tag) {
        Log.d(tag, concat(message, detail));
    }

    public static void logError(String message, String detail, String tag) {
        Log.e(tag, concat(message, detail));
    }

    /**
     * A null part is written as "null", as string concatenation does.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) builder.append(part);
        return builder.toString();
    }

    /**
     * prefixed("a", "b") returns "ab".
     */
    public static String prefixed(String prefix, String text) {
        return concat(prefix, text);
    }

    public static String appendMarker(String text, String marker) {
        return concat(text, marker);
    }
}
