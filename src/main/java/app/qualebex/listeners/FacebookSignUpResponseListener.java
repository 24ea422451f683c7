/*
 * Handles the server reply to a Facebook sign-up for the sign-up profile fragment. On error it
 * hides progress and toasts the message. On success it logs a Facebook registration to analytics,
 * hides progress, saves the user in the session, reports the sign-up type with the user's token
 * and moves to the thank-you page.
 */
package app.qualebex.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class FacebookSignUpResponseListener implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public FacebookSignUpResponseListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object object) {
        // Expects a UserModel from the parsed response; any other object makes this cast throw.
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

        // These two calls run even when the earlier guarded steps were skipped because the
        // fragment was detached.
        fragment.signUpListener.onTracking(fragment.signUpHelper.getSignUpType(fragment.signUpMethod), userModel.getToken());
        fragment.signUpListener.showThankYouPage();
    }
}
