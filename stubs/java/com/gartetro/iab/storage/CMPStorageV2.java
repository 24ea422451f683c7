// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.storage;

import android.content.Context;

import java.util.Locale;

/**
 * The consent under the IAB TCF v2 keys (IABTCF_*), with a v2 TC string (core segment).
 */
public class CMPStorageV2 extends CMPStorage {

	public CMPStorageV2(Context context) {
		// TCF v2 defines ten purposes
		super(context, "IABTCF_TCString", "IABTCF_PurposeConsents", 10);
	}

	public void setSdkId(int sdkId) {
		preferences.edit().putInt(CMP_SDK_ID, sdkId).apply();
	}

	@Override
	public boolean isGooglePersonalized() {
		// personalized ads need purposes 1, 3 and 4
		String bits = getPurposeBits();
		return bits.length() >= 4 && bits.charAt(0) == '1' && bits.charAt(2) == '1' && bits.charAt(3) == '1';
	}

	@Override
	protected String encode(long now, String purposeBits) {
		// policy version 2, service-specific, purposes in a 24-bit field; no vendor gets consent
		// or legitimate interest (MaxVendorId 0) and there are no publisher restrictions
		return header(2, now)
				.add(2, 6)
				.add(1, 1)
				.add(0, 1)
				.add(0, 12)
				.add(purposeBits).add(0, 24 - purposeCount)
				.add(0, 24)
				.add(0, 1)
				.addLetters(letters(Locale.getDefault().getCountry(), "AA"))
				.add(0, 16).add(0, 1)
				.add(0, 16).add(0, 1)
				.add(0, 12)
				.toBase64();
	}

}
