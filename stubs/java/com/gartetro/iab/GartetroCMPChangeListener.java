// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab;

/**
 * Told on the main thread each time the user's consent choice is stored.
 */
public interface GartetroCMPChangeListener {

	void onConsentChanged();

}
