/*
 * Formats a past Date as a short relative string for display.
 */
package it.qualebex.qualebex.ui.utils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public DateUtils() {
    }

    public static String getRelativeTimeSpanString(@NonNull Date date) {
        // Counts whole days by integer division: 47 hours gives 1 and a relative string, while 48
        // hours gives 2 and an empty string.
        long diff = (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000);
        return diff > 1 ? "" : android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("\u2019", "'");
    }

    public static String getCommentDate(Date date){
        String time = "";
        if (date != null) {
            long diff = System.currentTimeMillis() - date.getTime();
            long diffDays = diff / (1000 * 60 * 60 * 24);
            Calendar dateCalendar = Calendar.getInstance(TimeZone.getDefault());
            dateCalendar.setTime(date);  //Comment Date
            int curryear = Calendar.getInstance().get(Calendar.YEAR);
            // The cases are checked in order. Any earlier calendar year gives the year difference
            // plus a, so a date from the previous year gives 1a. Next, more than 7 days gives
            // whole weeks plus s, so 20 days gives 2s. Next, 1 to 7 days gives days plus g.
            // Anything under a day gives the platform relative string.
            if (curryear > dateCalendar.get(Calendar.YEAR)){
                //show year
                time = curryear - dateCalendar.get(Calendar.YEAR) + "a";
            }
            else if(diffDays > 7){
                time = String.valueOf(diffDays/7) + "s";
            }
            else if(diffDays >=1){
                time = String.valueOf(diffDays) + "g";
            }
            else{
                //show relative time
                time = android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("\u2019", "'");
            }

        }

        return time;

    }

}
