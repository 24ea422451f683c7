/*
 * Handles the app's reply to a Facebook sign-in started by FacebookLoginCallback2. A returned user
 * is tracked in analytics, stored in the session and passed to sign-in tracking with the Facebook
 * sign-up type and token. Progress is then hidden and the activity's onComplete is called. A
 * USER_NOT_REGISTERED error opens the profile screen with the Facebook token to finish
 * registration. Any other error hides progress and shows a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookSignInResponseListener implements CoreController.ParsedResponse<UserModel>
{
	public final FacebookLoginCallback2 callback;

	public FacebookSignInResponseListener(@NonNull FacebookLoginCallback2 parentCallBack)
	{
		callback = parentCallBack;
	}

	@Override
	public void onSuccess(UserModel result)
	{
		// A null result does nothing: progress stays visible and onComplete is not called.
		if (result != null)
		{
			// Retrieve analytics
			QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(callback.activity.getApplicationContext());

			// Send analytics
			analytics.trackUserLoggedInWithFacebook(result);
			analytics.trackSubscribedProperties("loggedUser", "true");

			// Store the session
			callback.activity.sessionManager.updateSessionDetails(callback.activity, result, callback.activity.getContext());

			callback.activity.onSignInTracking(callback.activity.userController.getSignUpType(SignActivity.SignUpType.FACEBOOK), result.getToken());

			// Hide progress container
			callback.activity.loadingOverlay.setVisibility(View.GONE);
			callback.activity.progressView.setVisibility(View.GONE);

			// Signal completion
			callback.activity.onComplete();
		}
	}

	@Override
	public void onError(String error)
	{
		// Checking null first lets a null error reach the else branch instead of failing on
		// equals. The registration branch leaves the overlay and progress as they were.
		if (error != null && error.equals("USER_NOT_REGISTERED"))
		{
			// Call profile activity
			ProfileActivity.openProfile(callback.activity.getContext(), callback.accessToken, "", "", SignActivity.SignUpType.FACEBOOK, callback.activity.profileLauncher);
		}

		else
		{
			// Show error
			callback.activity.loadingOverlay.setVisibility(View.GONE);
			callback.activity.progressView.setVisibility(View.GONE);
			Toast.makeText(callback.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
		}
	}
}
