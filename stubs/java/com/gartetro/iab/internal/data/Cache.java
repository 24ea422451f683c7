// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last config given to initialize, so a later process can initialize from it.
 */
public class Cache {

	private static final String FILE = "gartetro_cmp_cache";
	private static final String CONFIG = "config";

	public static void saveConfig(Context context, GartetroCMPConfig config) {
		try {
			String json = new JSONObject()
					.put("gdprEnabled", config.isGDPREnabled())
					.put("forceConsent", config.isForceConsent())
					.put("skipNoticeWhenOffline", config.getSkipNoticeWhenOffline())
					.put("acceptIfDismissed", config.getAcceptIfDismissed())
					.put("preventDismissWhenLoaded", config.getPreventDismissWhenLoaded())
					.put("enableCustom", config.getEnableCustom())
					.put("showOnlyCustom", config.getShowOnlyCustom())
					.putOpt("jsonConfig", config.getJsonConfig())
					.putOpt("customStyle", config.getCustomStyle())
					.toString();
			preferences(context).edit().putString(CONFIG, json).apply();
		} catch (JSONException e) {
			Log.d(GartetroCMP.TAG, "Config not cached: " + e.getMessage());
		}
	}

	/** Null when no config was cached. */
	public static GartetroCMPConfig readConfig(Context context) {
		String json = preferences(context).getString(CONFIG, null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			return new GartetroCMPConfig.Builder()
					.setGdprEnabled(object.optBoolean("gdprEnabled"))
					.setForceConsent(object.optBoolean("forceConsent"))
					.setSkipNoticeWhenOffline(object.optBoolean("skipNoticeWhenOffline"))
					.setAcceptIfDismissed(object.optBoolean("acceptIfDismissed"))
					.setPreventDismissWhenLoaded(object.optBoolean("preventDismissWhenLoaded"))
					.setEnableCustom(object.optBoolean("enableCustom"))
					.setShowOnlyCustom(object.optBoolean("showOnlyCustom"))
					.setJsonConfig(object.has("jsonConfig") ? object.getString("jsonConfig") : null)
					.setCustomStyle(object.has("customStyle") ? object.getString("customStyle") : null)
					.build();
		} catch (JSONException e) {
			Log.d(GartetroCMP.TAG, "Unreadable cached config: " + e.getMessage());
			return null;
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

}
