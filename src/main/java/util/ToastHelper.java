package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a toast: the text is read from the first context and the toast is
 * made on the second.
 */
public final class ToastHelper {

    /**
     * The text is read from resources and the toast is made on context; duration is passed as
     * given, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context resources, int messageRes, Context context, int duration) {
        Toast.makeText(context, resources.getString(messageRes), duration).show();
    }
}
