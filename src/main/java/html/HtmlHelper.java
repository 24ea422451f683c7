package html;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.Nullable;

/**
 * Turns HTML snippets of the content body into styled text.
 */
public final class HtmlHelper {

    /**
     * A null snippet gives empty text. Block elements are separated the legacy way, with a blank
     * line.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(@Nullable String html) {
        // The flag overload exists only from API 24 (N); older releases use the one-argument call,
        // which already separates blocks the legacy way.
        String source = html != null ? html : "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
