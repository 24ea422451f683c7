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
	// the version's keys of the consent string and of the parsed purposes, and its purpose count
	public final String consentKey;
	public final String purposesKey;
	public final int purposeCount;

	public CMPStorage(Context context, String consentKey, String purposesKey, int purposeCount) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.consentKey = consentKey;
		this.purposesKey = purposesKey;
		this.purposeCount = purposeCount;
	}

	/** Whether the stored purposes allow Google to serve personalized ads. */
	public abstract boolean isGooglePersonalized();

	/**
	 * The version's consent string for the parsed purposes ("1" or "0" for each purpose from 1),
	 * stored at now (milliseconds).
	 */
	protected abstract String encode(long now, String purposeBits);

	/** The stored consent string, empty when there is none. */
	public String getConsentString() {
		return preferences.getString(consentKey, "");
	}

	/** The stored parsed purposes, empty when there are none. */
	public String getPurposeBits() {
		return preferences.getString(purposesKey, "");
	}

	/** Stores the consent string and the parsed purposes for the given purpose choices. */
	public void saveConsent(Map<String, Boolean> purposes) {
		long now = System.currentTimeMillis();
		StringBuilder bits = new StringBuilder();
		for (int i = 1; i <= purposeCount; i++) {
			bits.append(Boolean.TRUE.equals(purposes.get(String.valueOf(i))) ? '1' : '0');
		}
		preferences.edit()
				.putString(consentKey, encode(now, bits.toString()))
				.putString(purposesKey, bits.toString())
				.putLong(CONSENT_TIMESTAMP, now)
				.apply();
	}

	/** Removes the stored consent. */
	public void clear() {
		preferences.edit()
				.remove(consentKey)
				.remove(purposesKey)
				.remove(CONSENT_TIMESTAMP)
				.apply();
	}

	/** When the consent was stored, in milliseconds; 0 when there is none. */
	public long getConsentTimestamp() {
		return preferences.getLong(CONSENT_TIMESTAMP, 0);
	}

	/**
	 * The fields both versions' strings start with: version, created and updated (both now, in
	 * deciseconds), CMP id and version, consent screen, consent language, vendor list version (0:
	 * no vendor list is shipped).
	 */
	protected Bits header(int version, long now) {
		return new Bits()
				.add(version, 6)
				.add(now / 100, 36)
				.add(now / 100, 36)
				.add(preferences.getInt(CMP_SDK_ID, 0), 12)
				.add(1, 12)
				.add(1, 6)
				.addLetters(letters(Locale.getDefault().getLanguage(), "EN"))
				.add(0, 12);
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
