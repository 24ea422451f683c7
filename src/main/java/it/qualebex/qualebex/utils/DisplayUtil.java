/*
 * Reads the default display's size and density once, in the constructor, into a height in pixels
 * and a width in dp, and the two resize checks compare those against fixed thresholds. Static
 * helpers convert dp and sp to pixels. setDefaultDensityScale rewrites the app's resource
 * configuration to font scale 1 and the device's stable density.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

@SuppressWarnings("FieldCanBeLocal")
public class DisplayUtil {

    public final float height;
    public final float widthDp;
    public final Context context;
    public final Resources resources;

    @SuppressWarnings("all")
    public DisplayUtil(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;

        // getMetrics writes into the DisplayMetrics object the resources hand out, so the
        // resources' own metrics are refreshed in place, and scaledDensity is then adjusted on
        // that same object.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        metrics.scaledDensity = metrics.density * context.getResources().getConfiguration().fontScale;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        height = point.y;

        // Product of density and font scale: at density 3 and font scale 1, a 1080 px width gives
        // 1080 / 3 = 360, which is above 278 and so needs no resizing.
        float totalScale = resources.getDisplayMetrics().density * resources.getConfiguration().fontScale;

        widthDp = point.x / totalScale;

        Log.d(getClass().getSimpleName(), "Display width:  " + point.x);
        Log.d(getClass().getSimpleName(), "Display scale:  " + metrics.scaledDensity);
        Log.d(getClass().getSimpleName(), "Font scale:  " + resources.getConfiguration().fontScale);
        Log.d(getClass().getSimpleName(), "Display width scale:  " + widthDp);
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }
    public static int dpToPx(Context context, int dp){
        // Uses the physical horizontal dpi rather than the density bucket: with xdpi 420, 10 dp
        // gives 10 × 420 / 160 = 26.25, which rounds to 26.
        float px = dp * (context.getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }
    public static int spToPx(float sp, Context context) {
        // The cast truncates any fraction, so a result of 38.5 px becomes 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public float getHeight() {
        return height;
    }

    public Boolean isNeedResizeForDensity() {

        if (widthDp <= 278)
            return true;

        return false;
    }

    public Boolean isNeedResizeForHeight() {

        // height is in pixels, unlike widthDp, so this threshold does not take density into
        // account.
        if (height <= 1200)
            return true;

        return false;
    }

    @SuppressWarnings("all")
    public void setDefaultDensityScale() {
        // Below API 24 the call does nothing, since DENSITY_DEVICE_STABLE exists only from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1;
            configuration.densityDpi = (int) resources.getDisplayMetrics().xdpi;

            // Density becomes DENSITY_DEVICE_STABLE / 160, so a stable density of 480 gives 3.0.
            // scaledDensity equals it because the font scale was just forced to 1.
            displayMetrics.scaledDensity = displayMetrics.density = DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT * configuration.fontScale;
            displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

            context.getApplicationContext().createConfigurationContext(configuration);
            context.getResources().getDisplayMetrics().setTo(displayMetrics);
            context.getResources().updateConfiguration(configuration, displayMetrics);
        }
    }
}
