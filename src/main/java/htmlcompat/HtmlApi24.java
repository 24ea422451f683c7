package htmlcompat;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * API 24 Html call kept apart, so callers can guard it with a version check.
 */
@TargetApi(Build.VERSION_CODES.N)
public final class HtmlApi24 {

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }
}
