// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.util.Locale;
import java.util.Map;

/**
 * The consent kept in the default SharedPreferences under the IAB keys, where ad SDKs read it.
 * Each TCF version has its own keys and consent string format.
 */
public abstract class CMPStorage {

	// Not an IAB key: when the consent was stored, in milliseconds, whichever version stored it
	public static final String CONSENT_TIMESTAMP = "GartetroCMP_ConsentTimestamp";
	// The IAB TCF v2 key of the CMP's registered id, also written into the consent strings
	public static final String CMP_SDK_ID = "IABTCF_CmpSdkID";

	public final SharedPreferences preferences;

	public CMPStorage(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The stored consent string, empty when there is none. */
	public abstract String getConsentString();

	/** Whether the stored purposes allow Google to serve personalized ads. */
	public abstract boolean isGooglePersonalized();

	/** Stores the consent string and the parsed purposes for the given purpose choices. */
	public abstract void saveConsent(Map<String, Boolean> purposes);

	/** Removes the stored consent. */
	public abstract void clear();

	/** When the consent was stored, in milliseconds; 0 when there is none. */
	public long getConsentTimestamp() {
		return preferences.getLong(CONSENT_TIMESTAMP, 0);
	}

	/** "1" or "0" for each purpose from 1 to count, as the IAB parsed purpose keys hold them. */
	protected static String purposeBits(Map<String, Boolean> purposes, int count) {
		StringBuilder bits = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			bits.append(Boolean.TRUE.equals(purposes.get(String.valueOf(i))) ? '1' : '0');
		}
		return bits.toString();
	}

	/** Two upper-case letters, or the fallback when the value is not two letters. */
	protected static String letters(String value, String fallback) {
		String upper = value == null ? "" : value.toUpperCase(Locale.ROOT);
		return upper.matches("[A-Z]{2}") ? upper : fallback;
	}

	/**
	 * The fields of an IAB consent string, written bit by bit and given as web-safe base64.
	 */
	protected static final class Bits {

		private final StringBuilder bits = new StringBuilder();

		public Bits add(long value, int length) {
			for (int i = length - 1; i >= 0; i--) {
				bits.append(((value >> i) & 1) == 1 ? '1' : '0');
			}
			return this;
		}

		public Bits add(String bitString) {
			bits.append(bitString);
			return this;
		}

		// each letter takes 6 bits, A being 0
		public Bits addLetters(String letters) {
			for (char c : letters.toCharArray()) {
				add(c - 'A', 6);
			}
			return this;
		}

		public String toBase64() {
			byte[] bytes = new byte[(bits.length() + 7) / 8];
			for (int i = 0; i < bits.length(); i++) {
				if (bits.charAt(i) == '1') {
					bytes[i / 8] |= (byte) (0x80 >> (i % 8));
				}
			}
			return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		}

	}

}
