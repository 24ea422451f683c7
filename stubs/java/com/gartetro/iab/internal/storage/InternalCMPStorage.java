// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own state: the user's preferences JSON, whether the notice was shown and the tasks
 * still to be run.
 */
public class InternalCMPStorage {

	private static final String FILE = "gartetro_cmp";
	private static final String PREFERENCES_JSON = "preferences_json";
	private static final String CONSENT_SHOWN = "consent_shown";
	private static final String PENDING_TASK = "pending_task_";

	public final SharedPreferences preferences;

	public InternalCMPStorage(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public boolean hasPreferencesJson() {
		return preferences.contains(PREFERENCES_JSON);
	}

	/** The stored preferences JSON, or "{}" when the user has made no choice yet. */
	public String getPreferencesJson() {
		return preferences.getString(PREFERENCES_JSON, "{}");
	}

	public void setPreferencesJson(String json) {
		preferences.edit().putString(PREFERENCES_JSON, json).apply();
	}

	public boolean getConsentShown() {
		return preferences.getBoolean(CONSENT_SHOWN, false);
	}

	public void setConsentShown(boolean shown) {
		preferences.edit().putBoolean(CONSENT_SHOWN, shown).apply();
	}

	public boolean getPendingTask(String name) {
		return preferences.getBoolean(PENDING_TASK + name, false);
	}

	public void setPendingTask(String name, boolean pending) {
		preferences.edit().putBoolean(PENDING_TASK + name, pending).apply();
	}

	public void clear() {
		preferences.edit().clear().apply();
	}

}
