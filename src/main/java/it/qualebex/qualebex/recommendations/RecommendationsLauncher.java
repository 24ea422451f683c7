/*
 * Opens a link in a Chrome Custom Tab through CustomTabActivityHelper, passing a
 * FilterResultCallback built from the same context. Any failure is only logged and nothing is
 * returned.
 */
package it.qualebex.qualebex.recommendations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import it.qualebex.qualebex.recommendations.customtabs.CustomTabActivityHelper;

import app.listeners.FilterResultCallback;

public class RecommendationsLauncher {

	public static void openInExternalBrowser(Context context, String link) {
		try {
			final Uri uri = Uri.parse(link);

			CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

			// The cast throws ClassCastException when the context is not an Activity, and the
			// catch below turns that into a log line.
			CustomTabActivityHelper.openCustomTab(
					(Activity)context,
					customTabsIntent,
					uri,
					new FilterResultCallback(context, 17));
		}
		catch (Exception e) {
			Log.e("openInExternalBrowser", e.getMessage());
		}
	}
}
