// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.storage;

import android.content.Context;

import com.gartetro.iab.model.SubjectToGdpr;

/**
 * The consent under the IAB TCF v1 keys (IABConsent_*), with a v1 consent string.
 */
public class CMPStorageV1 extends CMPStorage {

	public static final String CMP_PRESENT = "IABConsent_CMPPresent";
	public static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";

	public CMPStorageV1(Context context) {
		// TCF v1 defines five purposes
		super(context, "IABConsent_ConsentString", "IABConsent_ParsedPurposeConsents", 5);
	}

	public void setCmpPresentValue(boolean present) {
		preferences.edit().putBoolean(CMP_PRESENT, present).apply();
	}

	public void setSubjectToGdpr(SubjectToGdpr subjectToGdpr) {
		preferences.edit().putString(SUBJECT_TO_GDPR, subjectToGdpr.value).apply();
	}

	@Override
	public boolean isGooglePersonalized() {
		// personalized ads need all five v1 purposes
		return getPurposeBits().equals("11111");
	}

	@Override
	protected String encode(long now, String purposeBits) {
		// purposes in a 24-bit field; no vendor gets consent (MaxVendorId 0, bit field encoding)
		return header(1, now)
				.add(purposeBits).add(0, 24 - purposeCount)
				.add(0, 16)
				.add(0, 1)
				.toBase64();
	}

}
