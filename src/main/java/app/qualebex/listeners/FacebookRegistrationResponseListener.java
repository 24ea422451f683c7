/*
 * Handles the server reply to a Facebook registration for the sign-up profile fragment. On error
 * it hides progress and shows the message as a long toast. On success it records analytics, hides
 * progress, stores the returned user in the session, reports tracking with the user's token and
 * shows the thank-you page.
 */
package app.qualebex.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class FacebookRegistrationResponseListener implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public FacebookRegistrationResponseListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object object) {
        // The cast expects the parsed response to be a UserModel; any other type throws a
        // ClassCastException here.
        final UserModel userModel = (UserModel) object;

        if (fragment.getActivity() != null) {
            QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext())
                    .trackUserRegisteredWithFacebook(fragment.getActivity(),
                            userModel);
        }

        fragment.showProgress(false);

        if (fragment.getContext() != null) {
            fragment.sessionController.updateSessionDetails(
                    fragment,
                    userModel,
                    fragment.getContext()
            );
        }

        // Analytics and the session update are skipped when the fragment has no activity or
        // context, but tracking and the thank-you page still run in that case.
        fragment.signUpListener.onTracking(fragment.signUpHelper.getSignUpType(fragment.signUpMethod), userModel.getToken());
        fragment.signUpListener.showThankYouPage();
    }
}
