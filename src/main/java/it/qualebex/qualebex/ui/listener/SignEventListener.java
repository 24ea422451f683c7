package it.qualebex.qualebex.ui.listener;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.ui.activities.SignActivity;

public interface SignEventListener {

	void onSkipButton();

	void userGeneratedCode(String contact, SignActivity.SignUpType type);

	void skipSign(Fragment fragment);

	void forgotPhoneNumberPassword(String phoneNumber);

}
