// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.model;

/**
 * Whether the GDPR applies to the user, with the value the IAB key IABConsent_SubjectToGDPR holds.
 */
public enum SubjectToGdpr {

	GDPREnabled("1"),
	GDPRDisabled("0");

	public final String value;

	SubjectToGdpr(String value) {
		this.value = value;
	}

}
