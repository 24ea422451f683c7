package com.gartetro.iab;

import android.content.Context;
import android.util.Log;

import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.data.Cache;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.internal.platform.Network;
import com.gartetro.iab.internal.tasks.AcceptConsentTask;
import com.gartetro.iab.internal.tasks.manager.TaskManager;
import com.gartetro.iab.internal.ui.ConsentActivity;
import com.gartetro.iab.model.SubjectToGdpr;
import com.gartetro.iab.storage.CMPStorage;
import com.gartetro.iab.storage.CMPStorageV1;
import com.gartetro.iab.storage.CMPStorageV2;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"unused"})
public class GartetroCMP {

	public final static String TAG = "GartetroIAB";

	public static final TaskManager taskManager = new TaskManager();

	public static GartetroCMPConfig config;
	public static Context appContext;
	// Holds -1 until initialize picks a TCF version; getStorage treats any value other than 2 as
	// version 1.
	public static int tcfVersion = -1;

	/**
	 * Instructs the CMP to display the consent pop-up user interface.
	 *
	 * <p>
	 *     The {@code smallPopup} boolean parameter controls the pop-up size.
	 *     </p>
	 */
	public static void launchConsentActivity(Context context, String columnCode, boolean smallPopup) {
		Log.d(TAG, "launchConsentActivity, action=" + columnCode + ", smallPopup=" + smallPopup);
		String action = columnCode;
		// A launch from a fresh process can still work if a config was cached by an earlier
		// initialize.
		GartetroCMP.initializeFromCache(context);
		if (!GartetroCMP.isInitialized()) {
			Log.d(TAG, "not initialized");
			return;
		}
		context.startActivity(ConsentActivity.newIntent(context, action, smallPopup));
		// Marks the notice as shown, which makes shouldGetConsent false later unless forceConsent
		// is set.
		GartetroCMPInternal.setConsentShown(true);
	}

	public static boolean shouldGetConsent() {
		// True only when no preferences JSON and no consent string are stored, and either
		// forceConsent is set or the notice has not been shown yet.
		boolean shouldGetConsent = isInitialized()
				&& !GartetroCMPInternal.hasPreferencesJson()
				&& getStorage().getConsentString().isEmpty()
				&& (config.isForceConsent() || !GartetroCMPInternal.getConsentShown());
		Log.d(TAG, "shouldGetConsent: " + shouldGetConsent);
		return shouldGetConsent;
	}

	// region API Calls

	/**
	 * Shows the consent notice if consent still has to be collected.
	 *
	 * <p>
	 *     No consent notice will be requested when
	 *     <ol>
	 *     <li>The user already answered to the notice previously or </li>
	 *     <li>The notice was already shown and the forceConsent option is not set</li>
	 *     </ol>
	 * </p>
	 *
	 * @param context it will be used for launching the popup activity, if necessary
	 */
	public static void askConsent(Context context) {
		Log.d(TAG, "askConsent");
		initializeFromCache(context);
		if (!isInitialized()) {
			return;
		}
		if (!shouldGetConsent()) return;
		// With skipNoticeWhenOffline set, the notice is only launched while a network is
		// available.
		boolean canGetConsent = !config.getSkipNoticeWhenOffline() || Network.isNetworkAvailable(context);
		Log.d(TAG, "canGetConsent: " + canGetConsent);
		if (canGetConsent) {
			// Requests the small popup only when storage exists and holds no consent string.
			boolean consent = getStorage() == null || !getStorage().getConsentString().isEmpty();
			launchConsentActivity(context, "", !consent);
		}
	}

	public static GartetroCMPConfig getConfig() {
		return config;
	}

	public static CMPStorage getStorage() {
		// Returns null before initialization, so callers must check for null or check
		// isInitialized first.
		if (!isInitialized()) return null;
		// A new storage object is built on each call, bound to the application context.
		return tcfVersion == 2 ? new CMPStorageV2(appContext) : new CMPStorageV1(appContext);
	}

	/**
	 * Initializes the GartetroCMP SDK.
	 * <p>
	 *     This method needs to be called before using any other of the available SDK methods.
	 * </p>
	 * @param context used to obtain the application context and to cache the configuration
	 * @param config the configuration parameters required
	 */
	public static void initialize(Context context, GartetroCMPConfig config) {
		Log.d(TAG, "Initializing Gartetro SDK");

		// The application context is kept so that no Activity is held by the static field.
		appContext = context.getApplicationContext();
		GartetroCMPInternal.initialize(context);
		GartetroCMP.config = config;

		// This runs before tcfVersion is set below, so on the first call the version 1 storage is
		// used for the expiry check.
		CMPStorage storage = getStorage();
		if (storage != null) {
			long timestamp = System.currentTimeMillis();
			long storedTs = storage.getConsentTimestamp();
			// a stored consent expires after 360 days
			if (storedTs > 0 && timestamp - storedTs > 31104000000L) {
				Log.d(TAG, "Consent is expired");
				clearData();
			}
		}

		int tcfVersion;
		long timestamp = System.currentTimeMillis();
		// Before 2020-07-28 UTC TCF v1 is the default, afterwards v2;
		// until 2020-08-11 UTC the JSON config may override the version
		if (timestamp < 1597104000000L) {
			// This reads the clock a second time, so it can differ slightly from the timestamp
			// above.
			if (System.currentTimeMillis() < 1595894400000L) {
				tcfVersion = 1;
			} else {
				tcfVersion = 2;
			}

			String jsonConfig = GartetroCMPInternal.getJsonConfig(config);
			if (jsonConfig != null && !jsonConfig.isEmpty()) {
				try {
					JSONObject object = new JSONObject(jsonConfig);
					// A missing key keeps the date-based default, and malformed JSON is logged and
					// ignored.
					tcfVersion = object.optInt("tcfVersion", tcfVersion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			tcfVersion = 2;
		}
		GartetroCMP.tcfVersion = tcfVersion;

		CMPStorageV1 storageV1 = new CMPStorageV1(appContext);
		// Both storage versions are written on every initialize, whichever TCF version is active.
		storageV1.setCmpPresentValue(true);
		storageV1.setSubjectToGdpr(GartetroCMP.config.isGDPREnabled() ? SubjectToGdpr.GDPREnabled : SubjectToGdpr.GDPRDisabled);

		CMPStorageV2 storageV2 = new CMPStorageV2(appContext);
		storageV2.setSdkId(123);

		// A pending accept left by an earlier run, set in accept(), is replayed here.
		boolean pendingAccept = GartetroCMPInternal.getPendingTask("ACCEPT");
		if (pendingAccept) {
			accept();
		}
		// Saving the config lets initializeFromCache restore the SDK in a later process.
		Cache.saveConfig(context, config);

		Log.d(TAG, "Initialized v2.5.3 tcf" + GartetroCMP.tcfVersion + "\nconfig: " + config.toString());
	}

	/**
	 * Initializes the GartetroCMP SDK using the information from a cached config file
	 * @param context used to check the cache and pass it to the gartetroCMP initialize method
	 * @see #initialize(Context, GartetroCMPConfig)
	 */
	public static void initializeFromCache(Context context) {
		// Does nothing if already initialized or if no config was cached.
		if (isInitialized()) return;
		GartetroCMPConfig config = Cache.readConfig(context);
		if (config != null) {
			Log.d(TAG, "Loaded config from cache");
			initialize(context, config);
		}
	}

	/**
	 * Returns true if the initialization method has already been called. False otherwise
	 */
	public static boolean isInitialized() {
		return config != null;
	}

	/**
	 * Displays the consent pop-up banner.
	 *
	 * <p>
	 *     This method is suggested to be used when there is a need to display the banner to the users again.
	 * </p>
	 * @see #initialize(Context, GartetroCMPConfig)
	 * @see #initializeFromCache(Context)
	 * @param context it will be used to launch the ConsentActivity
	 */
	public static void openPreferences(Context context) {
		// Note that the flag is the reverse of askConsent's: it is true when storage exists and
		// the consent string is empty.
		boolean consent = getStorage() != null && getStorage().getConsentString().isEmpty();
		launchConsentActivity(context, "", consent);
	}

	/**
	 * Opens the customization overlay for the user to manage the preferences.
	 */
	public static void openTcfPreferences(Context context) {
		launchConsentActivity(context, "tcf_pref", false);
	}

	/**
	 * Opens the customization overlay for the user to manage the preferences and jumps to the vendors view.
	 * @param context it will be used to launch the ConsentActivity
	 * @see #initializeFromCache(Context)
	 * @see #initialize(Context, GartetroCMPConfig)
	 */
	public static void openTcfVendorsPreferences(Context context) {
		launchConsentActivity(context, "vendors", false);
	}

	/**
	 * Opens the cookie policy.
	 * @param context it will be used to launch the ConsentActivity
	 *
	 * @see #initializeFromCache(Context)
	 * @see #initialize(Context, GartetroCMPConfig)
	 */
	public static void openCookiePolicy(Context context) {
		launchConsentActivity(context, "cp", false);
	}

	@Deprecated
	public static void acceptDefaultConsent()  {
		accept();
	}

	public static void accept() {
		if (!isInitialized()) return;

		// The flag is set before queueing, so an accept that does not finish is retried on the
		// next initialize.
		GartetroCMPInternal.setPendingTask("ACCEPT", true);
		taskManager.addTask(new AcceptConsentTask(appContext, config, getStorage()));
	}

	/**
	 * Verifies if a consent has been given
	 * @return true if a consent has been given and false otherwise
	 */
	@Deprecated
	public static boolean hasConsent()  {
		return isConsentGiven();
	}

	/**
	 * Verifies if a consent has been given
	 * @return true if a consent has been given and false otherwise
	 */
	public static boolean isConsentGiven() {
		Log.d(TAG, "isConsentGiven?");
		Preferences preferences = GartetroCMPInternal.getPreferencesObj();
		boolean consent = false;
		if (preferences != null) {
			consent = preferences.consent;
			Log.d(TAG, "consent from json: " + consent);
		} else if (tcfVersion == 1) {
			consent = !getStorage().getConsentString().isEmpty() ||
					GartetroCMPInternal.getPendingTask("ACCEPT");
			Log.d(TAG, "legacy consent" + consent);
		} else {
			Log.d(TAG,"no consent found");
		}
		return consent;
	}

	/**
	 * Removes all stored consent data.
	 */
	public static void clearData() {
		GartetroCMPInternal.clearData();
		Log.d(TAG, "Data cleared");
	}

	public static boolean isPurposeEnabled(int purposeId) {
		Preferences preferences = GartetroCMPInternal.getPreferencesObj();
		if (preferences != null && preferences.purposes != null) {
			Boolean value = preferences.purposes.get(String.valueOf(purposeId));
			// Missing or null purpose entries count as disabled.
			return Boolean.TRUE.equals(value);
		} else {
			return false;
		}
	}

	public static boolean isGooglePersonalized() {
		if (!isInitialized()) return false;

		// Null storage is not possible here because initialization was checked just above.
		return getStorage().isGooglePersonalized();
	}

	public static void registerChangeListener(GartetroCMPChangeListener listener) {
		GartetroCMPInternal.registerChangeListener(listener);
	}

	public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
		GartetroCMPInternal.unregisterChangeListener(listener);
	}

	// endregion API Calls


	// region Deprecated

	@Deprecated
	public static void editConsent(Context context) {
		openPreferences(context);
	}

	@Deprecated
	public static void showVendorsPreferences(Context context) {
		openTcfVendorsPreferences(context);
	}

	@Deprecated
	public static void showConsentPreferences(Context context) {
		openTcfPreferences(context);
	}

	@Deprecated
	public static void showCookiePolicy(Context context) {
		openCookiePolicy(context);
	}

	// endregion Deprecated
}
