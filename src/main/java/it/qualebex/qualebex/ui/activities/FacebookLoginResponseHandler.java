/*
 * Handles the server reply to a Facebook sign-in. On a user model it records analytics, stores the
 * session and redraws the fragment matching the selected bottom bar tab. On failure it shows the
 * error as a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookLoginResponseHandler implements CoreController.ParsedResponse {

    public final FacebookLoginCallback owner;

    public FacebookLoginResponseHandler(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    public final void onSuccess(Object obj) {
        UserModel model = (UserModel) obj;
        // A null model is ignored, so no session update or fragment change happens.
        if (model != null) {
            MainActivity activity = this.owner.activity;

            // The activity's analytics field may still be null, so it is fetched here before the
            // tracking calls.
            if (activity.analytics == null) {
                activity.analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
            }

            activity.analytics.trackUserLoggedInWithFacebook(model);
            activity.analytics.trackSubscribedProperties("loggedUser", "true");

            activity.sessionController.updateSessionDetails(activity, model, activity.getContext());
            // Index 1 maps to the feed, 3 to notifications and 4 to the public profile. Any other
            // index leaves currentFragment unchanged, but updateFragment still runs.
            switch (activity.bottomBarHandler.getSelectedIndex()) {
                case 1:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
                    break;
                case 3:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
                    break;
                case 4:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.PUBLIC_PROFILE_FRAGMENT;
                    break;
            }
            activity.updateFragment();
        }
    }

    public final void onError(String error) {
        // The not-registered result shows no message; any other error, including null, goes to the
        // toast.
        if (error == null || !error.equals(UserController.USER_NOT_REGISTERED)) {
            Toast.makeText(this.owner.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
