// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.storage;

import android.content.Context;

import com.gartetro.iab.model.SubjectToGdpr;

import java.util.Locale;
import java.util.Map;

/**
 * The consent under the IAB TCF v1 keys (IABConsent_*), with a v1 consent string.
 */
public class CMPStorageV1 extends CMPStorage {

	public static final String CMP_PRESENT = "IABConsent_CMPPresent";
	public static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
	public static final String CONSENT_STRING = "IABConsent_ConsentString";
	public static final String PARSED_PURPOSE_CONSENTS = "IABConsent_ParsedPurposeConsents";

	// TCF v1 defines five purposes
	private static final int PURPOSES = 5;

	public CMPStorageV1(Context context) {
		super(context);
	}

	public void setCmpPresentValue(boolean present) {
		preferences.edit().putBoolean(CMP_PRESENT, present).apply();
	}

	public void setSubjectToGdpr(SubjectToGdpr subjectToGdpr) {
		preferences.edit().putString(SUBJECT_TO_GDPR, subjectToGdpr.value).apply();
	}

	@Override
	public String getConsentString() {
		return preferences.getString(CONSENT_STRING, "");
	}

	@Override
	public boolean isGooglePersonalized() {
		// personalized ads need all five v1 purposes
		return preferences.getString(PARSED_PURPOSE_CONSENTS, "").equals("11111");
	}

	@Override
	public void saveConsent(Map<String, Boolean> purposes) {
		long now = System.currentTimeMillis();
		String purposeBits = purposeBits(purposes, PURPOSES);
		// v1 layout: times in deciseconds, purposes in a 24-bit field; no vendor list is shipped,
		// so no vendor gets consent (MaxVendorId 0, bit field encoding)
		String consentString = new Bits()
				.add(1, 6)
				.add(now / 100, 36)
				.add(now / 100, 36)
				.add(preferences.getInt(CMP_SDK_ID, 0), 12)
				.add(1, 12)
				.add(1, 6)
				.addLetters(letters(Locale.getDefault().getLanguage(), "EN"))
				.add(0, 12)
				.add(purposeBits).add(0, 24 - PURPOSES)
				.add(0, 16)
				.add(0, 1)
				.toBase64();
		preferences.edit()
				.putString(CONSENT_STRING, consentString)
				.putString(PARSED_PURPOSE_CONSENTS, purposeBits)
				.putLong(CONSENT_TIMESTAMP, now)
				.apply();
	}

	@Override
	public void clear() {
		preferences.edit()
				.remove(CONSENT_STRING)
				.remove(PARSED_PURPOSE_CONSENTS)
				.remove(CONSENT_TIMESTAMP)
				.apply();
	}

}
