// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.internal.storage.InternalCMPStorage;
import com.gartetro.iab.storage.CMPStorage;
import com.gartetro.iab.storage.CMPStorageV1;
import com.gartetro.iab.storage.CMPStorageV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The SDK's state behind the public GartetroCMP calls. Everything but the listeners needs
 * {@link #initialize} first.
 */
public class GartetroCMPInternal {

	private static Context appContext;
	private static InternalCMPStorage storage;
	// weakly held, so an activity that never unregisters is not kept alive
	private static final Set<GartetroCMPChangeListener> listeners =
			Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
		storage = new InternalCMPStorage(appContext);
	}

	public static boolean getConsentShown() {
		return storage.getConsentShown();
	}

	public static void setConsentShown(boolean shown) {
		storage.setConsentShown(shown);
	}

	public static boolean hasPreferencesJson() {
		return storage.hasPreferencesJson();
	}

	public static String getJsonConfig(GartetroCMPConfig config) {
		return config.getJsonConfig();
	}

	public static String getCustomStyle(GartetroCMPConfig config) {
		return config.getCustomStyle();
	}

	public static boolean getPendingTask(String name) {
		return storage.getPendingTask(name);
	}

	public static void setPendingTask(String name, boolean pending) {
		storage.setPendingTask(name, pending);
	}

	/** The user's stored choice; null before initialize or when there is none. */
	public static Preferences getPreferencesObj() {
		if (storage == null || !storage.hasPreferencesJson()) {
			return null;
		}
		return Preferences.fromJson(storage.getPreferencesJson());
	}

	/**
	 * Stores the user's choice, as the SDK's preferences JSON and under the IAB keys of the
	 * given storage, then tells the listeners.
	 */
	public static void saveConsent(Context context, CMPStorage cmpStorage, Preferences preferences) {
		new InternalCMPStorage(context).setPreferencesJson(preferences.toJson());
		cmpStorage.saveConsent(preferences.purposes);
		notifyConsentChanged();
	}

	/** Removes the stored choice and consent of both TCF versions, and the notice-shown flag. */
	public static void clearData() {
		if (storage == null) {
			return;
		}
		storage.clear();
		new CMPStorageV1(appContext).clear();
		new CMPStorageV2(appContext).clear();
	}

	public static void registerChangeListener(GartetroCMPChangeListener listener) {
		listeners.add(listener);
	}

	public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
		listeners.remove(listener);
	}

	// listeners are told on the main thread, whichever thread stored the consent
	private static void notifyConsentChanged() {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (GartetroCMPChangeListener listener : new ArrayList<>(listeners)) {
				listener.onConsentChanged();
			}
		});
	}

}
