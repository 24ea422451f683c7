/*
 * Callback interface with four events: showing a profile fragment with two flags, a thank-you
 * page, skip, and tracking an action with a parameter.
 */
package it.qualebex.qualebex.ui.listener;

public interface ProfileEventListener {

	void showUserProfileFragment(boolean profile, boolean from);

	void showThankYouPage();

	void onSkipButton();

	void onTracking(String action, String param);

}
