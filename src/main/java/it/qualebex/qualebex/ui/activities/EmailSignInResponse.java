/*
 * Callback for a sign-in request. Both outcomes first hide the progress view that was shown when
 * the request was sent. On success, with a user and a live activity, it records analytics, stores
 * the session, and then either lets SignActivity track and complete the sign-in or finishes any
 * other host activity. An error becomes a long toast: a fixed message for an unregistered user,
 * otherwise the server text, or a generic server error when that text is null.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Reply to a sign-in with user name and password from one of the sign-in pages: the session is
 * stored and the sign screen completes.
 */
public final class EmailSignInResponse implements CoreController.ParsedResponse<UserModel>
{
	public final CoreFragment fragment;
	public final View progressContainer;

	public EmailSignInResponse(@NonNull CoreFragment fragment, @NonNull View progressContainer)
	{
		this.fragment = fragment;
		this.progressContainer = progressContainer;
	}

	@Override
	public void onSuccess(UserModel user)
	{
		progressContainer.setVisibility(View.GONE);
		Activity activity = fragment.getActivity();
		// A null user or a detached fragment ends here, after the progress is hidden, with no
		// analytics and no session change.
		if (user == null || activity == null) return;

		QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
		analytics.trackUserLoggedInWithUserPass(user);
		analytics.trackSubscribedProperties("loggedUser", "true");

		// The session is stored before SignActivity is told, so the completion step runs with the
		// new session in place.
		QualeBexSession.getInstance(activity).updateSessionDetails(fragment, user, activity);

		if (activity instanceof SignActivity)
		{
			SignActivity signActivity = (SignActivity) activity;
			signActivity.onSignInTracking(user.getType(), user.getToken());
			signActivity.onComplete();
		}
		else
		{
			activity.finish();
		}
	}

	@Override
	public void onError(String error)
	{
		progressContainer.setVisibility(View.GONE);
		// A detached fragment has no context for a toast, so the error is dropped after the
		// progress is hidden.
		if (fragment.getContext() == null) return;
		if (UserController.USER_NOT_REGISTERED.equals(error))
			Toast.makeText(fragment.getContext(), AppResources.string.user_not_registered, Toast.LENGTH_LONG).show();
		else if (error != null)
			Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG).show();
	}
}
