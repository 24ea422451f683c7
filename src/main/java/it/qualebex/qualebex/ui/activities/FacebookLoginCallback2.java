/*
 * Handles the outcome of a Facebook login for SignActivity. On success it keeps the access token
 * and passes it to userController's Facebook sign-in. FacebookSignInResponseListener then handles
 * the reply and reads the token back from this callback. Cancel and error both hide the loading
 * overlay and the progress view, and an error also toasts the localized message.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback2 implements FacebookCallback<LoginResult>
{
	public final SignActivity activity;
	/** The Facebook token, which a new account is registered with. */
	public String accessToken;

	public FacebookLoginCallback2(@NonNull SignActivity parentActivity)
	{
		activity = parentActivity;
	}

	@Override
	public void onSuccess(LoginResult result)
	{
		// Complete Facebook sign in
		accessToken = result.getAccessToken().getToken();
		// The token is stored before the request so that FacebookSignInResponseListener can
		// forward it to the profile screen if the account is not registered.
		activity.userController.signInWithFacebook(accessToken, new FacebookSignInResponseListener(this));
	}

	@Override
	public void onCancel()
	{
		// Hide progress
		activity.loadingOverlay.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.GONE);
	}

	@Override
	public void onError(FacebookException error)
	{
		// Hide progress
		activity.loadingOverlay.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.GONE);
		Toast.makeText(activity.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	}
}
