/*
 * Callback interface with four events: skip, a contact with its SignActivity.SignUpType, a phone
 * number for a forgotten password, and a contact signing in with a password.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

public interface SignEventListener {

	void onSkipButton();

	void userGeneratedCode(String contact, SignActivity.SignUpType type);

	void forgotPhoneNumberPassword(String phoneNumber);

	void signInWithPassword(String contact);

}
