package it.qualebex.qualebex.utils;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * Writes how long ago a date was, in the device language, e.g. "2 ore fa".
 */
public class PrettyTimeConverter {

    /**
     * A null date gives an empty text.
     */
    public static CharSequence timeFromNow(Date date) {
        if (date == null) return "";
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
