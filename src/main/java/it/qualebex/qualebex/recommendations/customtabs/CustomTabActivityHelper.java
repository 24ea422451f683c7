package it.qualebex.qualebex.recommendations.customtabs;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens links in a Custom Tab of a browser that supports them, or hands them to a fallback when no
 * such browser is installed.
 */
public class CustomTabActivityHelper {

    /**
     * Opens a link when no Custom Tabs browser is available.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        // The preferred browser is used when it supports Custom Tabs, otherwise any that does.
        String packageName = CustomTabsClient.getPackageName(activity, null);

        // No browser on the device handles Custom Tabs. The link then goes to the fallback, and
        // with a null fallback nothing opens.
        if (packageName == null) {
            if (fallback != null) fallback.openUri(activity, uri);
            return;
        }
        // Pinning the package keeps the link in the Custom Tabs browser found above, so the system
        // does not pick another browser.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
