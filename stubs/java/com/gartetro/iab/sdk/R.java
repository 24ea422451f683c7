// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.sdk;

/**
 * The SDK's resources live in the app's res/, so its R reads the app's ids.
 */
public final class R {

	public static final class raw extends it.qualebex.qualebex.R.raw {
	}

}
