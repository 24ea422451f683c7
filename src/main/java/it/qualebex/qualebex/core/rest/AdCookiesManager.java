package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the cookies the ad server sets, so that every ad request sends them back: each is stored
 * by name in its own preferences and sent again as the Cookie header.
 */
public class AdCookiesManager {

    /**
     * Separate preferences file, so getAll() in getHeaders() sees only the stored cookies.
     */
    public static final String PREFERENCES = "ad.cookies";

    public final SharedPreferences preferences;

    public AdCookiesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the cookie of a reply's Set-Cookie header ("name=value; attributes"); a reply
     * without one changes nothing.
     */
    public void saveCookies(@Nullable Map<String, String> headers) {
        if (headers == null) return;
        String setCookie = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Header names are matched case-insensitively; when several keys match, the last one
            // in the map's iteration order wins.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) setCookie = header.getValue();
        }
        if (setCookie == null) return;
        // Only the first pair before ';' is kept, so attributes are never stored: "id=abc; Path=/"
        // stores id as abc.
        String cookie = setCookie.split(";", 2)[0];
        int equals = cookie.indexOf('=');
        // A pair without '=' (-1) or with an empty name (0) is dropped.
        if (equals <= 0) return;
        // Storing under the same name overwrites the earlier value; apply() writes in the
        // background.
        preferences.edit().putString(cookie.substring(0, equals).trim(), cookie.substring(equals + 1).trim()).apply();
    }

    /**
     * The headers of an ad request: the Cookie header with every stored cookie, none when there
     * are none.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        StringBuilder cookies = new StringBuilder();
        // Every entry of this file is sent, in the order getAll() returns them.
        for (Map.Entry<String, ?> cookie : preferences.getAll().entrySet()) {
            if (cookies.length() > 0) cookies.append("; ");
            cookies.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        if (cookies.length() > 0) headers.put("Cookie", cookies.toString());
        return headers;
    }
}
