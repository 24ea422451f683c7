// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.data;

import android.util.Log;

import com.gartetro.iab.GartetroCMP;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The user's choice as the consent page gives it: {"consent": true, "purposes": {"1": true, ...}}.
 */
public class Preferences {

	// the consent page lists the ten TCF v2 purposes
	public static final int PURPOSES = 10;

	public final boolean consent;
	public final Map<String, Boolean> purposes;

	public Preferences(boolean consent, Map<String, Boolean> purposes) {
		this.consent = consent;
		this.purposes = purposes;
	}

	/** Every purpose granted. */
	public static Preferences acceptAll() {
		Map<String, Boolean> purposes = new HashMap<>();
		for (int i = 1; i <= PURPOSES; i++) {
			purposes.put(String.valueOf(i), true);
		}
		return new Preferences(true, purposes);
	}

	/** Null when the JSON can't be read. */
	public static Preferences fromJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, Boolean> purposes = new HashMap<>();
			JSONObject purposesObject = object.optJSONObject("purposes");
			if (purposesObject != null) {
				Iterator<String> keys = purposesObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					purposes.put(key, purposesObject.optBoolean(key));
				}
			}
			return new Preferences(object.optBoolean("consent"), purposes);
		} catch (JSONException e) {
			Log.d(GartetroCMP.TAG, "Unreadable preferences: " + json);
			return null;
		}
	}

	public String toJson() {
		try {
			return new JSONObject()
					.put("consent", consent)
					.put("purposes", new JSONObject(purposes))
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

}
