// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.storage;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

/**
 * The consent under the IAB TCF v2 keys (IABTCF_*), with a v2 TC string (core segment).
 */
public class CMPStorageV2 extends CMPStorage {

	public static final String TC_STRING = "IABTCF_TCString";
	public static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

	// TCF v2 defines ten purposes
	private static final int PURPOSES = 10;

	public CMPStorageV2(Context context) {
		super(context);
	}

	public void setSdkId(int sdkId) {
		preferences.edit().putInt(CMP_SDK_ID, sdkId).apply();
	}

	@Override
	public String getConsentString() {
		return preferences.getString(TC_STRING, "");
	}

	@Override
	public boolean isGooglePersonalized() {
		// personalized ads need purposes 1, 3 and 4
		String bits = preferences.getString(PURPOSE_CONSENTS, "");
		return bits.length() >= 4 && bits.charAt(0) == '1' && bits.charAt(2) == '1' && bits.charAt(3) == '1';
	}

	@Override
	public void saveConsent(Map<String, Boolean> purposes) {
		long now = System.currentTimeMillis();
		String purposeBits = purposeBits(purposes, PURPOSES);
		// v2 core segment: times in deciseconds, policy version 2, service-specific, purposes in
		// a 24-bit field; no vendor list is shipped, so no vendor gets consent or legitimate
		// interest (MaxVendorId 0) and there are no publisher restrictions
		String consentString = new Bits()
				.add(2, 6)
				.add(now / 100, 36)
				.add(now / 100, 36)
				.add(preferences.getInt(CMP_SDK_ID, 0), 12)
				.add(1, 12)
				.add(1, 6)
				.addLetters(letters(Locale.getDefault().getLanguage(), "EN"))
				.add(0, 12)
				.add(2, 6)
				.add(1, 1)
				.add(0, 1)
				.add(0, 12)
				.add(purposeBits).add(0, 24 - PURPOSES)
				.add(0, 24)
				.add(0, 1)
				.addLetters(letters(Locale.getDefault().getCountry(), "AA"))
				.add(0, 16).add(0, 1)
				.add(0, 16).add(0, 1)
				.add(0, 12)
				.toBase64();
		preferences.edit()
				.putString(TC_STRING, consentString)
				.putString(PURPOSE_CONSENTS, purposeBits)
				.putLong(CONSENT_TIMESTAMP, now)
				.apply();
	}

	@Override
	public void clear() {
		preferences.edit()
				.remove(TC_STRING)
				.remove(PURPOSE_CONSENTS)
				.remove(CONSENT_TIMESTAMP)
				.apply();
	}

}
