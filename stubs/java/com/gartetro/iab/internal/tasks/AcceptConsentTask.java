// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.tasks;

import android.content.Context;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.storage.CMPStorage;

/**
 * Stores consent to every purpose, then clears the pending ACCEPT task that GartetroCMP.accept
 * set.
 */
public class AcceptConsentTask implements Runnable {

	public final Context context;
	public final CMPStorage storage;

	// accepting everything needs nothing from the config
	public AcceptConsentTask(Context context, GartetroCMPConfig config, CMPStorage storage) {
		this.context = context;
		this.storage = storage;
	}

	@Override
	public void run() {
		GartetroCMPInternal.saveConsent(context, storage, Preferences.acceptAll());
		GartetroCMPInternal.setPendingTask("ACCEPT", false);
		Log.d(GartetroCMP.TAG, "Consent accepted");
	}

}
