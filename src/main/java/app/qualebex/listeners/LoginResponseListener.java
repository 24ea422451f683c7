/*
 * Handles the reply to a username and password login for the sign-up profile fragment. An error
 * hides progress and toasts the message. A success records the login and a loggedUser=true
 * property in analytics, hides progress, saves the user in the session, reports tracking with the
 * token and shows the thank-you page.
 */
package app.qualebex.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class LoginResponseListener implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public LoginResponseListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object object) {
        // The cast expects the parsed response to be a UserModel; any other type throws here.
        final UserModel userModel = (UserModel) object;

        if (fragment.getActivity() != null) {
            final QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(fragment
                    .getActivity().getApplicationContext());
            qualeBexAnalytics.trackUserLoggedInWithUserPass(userModel);
            // Records the logged-in state as a subscribed property, with the value passed as the
            // string "true".
            qualeBexAnalytics.trackSubscribedProperties("loggedUser",
                    "true");
        }

        fragment.showProgress(false);

        if (fragment.getContext() != null) {
            fragment.sessionController.updateSessionDetails(
                    fragment,
                    userModel,
                    fragment.getContext()
            );
        }

        // Runs even when the fragment is detached and the analytics and session steps were
        // skipped.
        fragment.signUpListener.onTracking(fragment.signUpHelper.getSignUpType(fragment.signUpMethod), userModel.getToken());
        fragment.signUpListener.showThankYouPage();
    }
}
