/*
 * Handles the reply to the second sign-in attempt started by GoogleSignInResponse, reaching
 * SignActivity and the Google account through that object. Any error first hides the loading
 * overlay and progress view. USER_NOT_REGISTERED then opens the profile screen with the Google ID
 * token and the Google sign-up type, wired to the activity's retryProfileLauncher. Any other error
 * is shown as a toast. A non-null user is tracked in analytics, saved to the session and ends the
 * flow through onComplete.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInRetryResponse implements CoreController.ParsedResponse {

    public final GoogleSignInResponse signInResponse;

    public GoogleSignInRetryResponse(GoogleSignInResponse response) {

        this.signInResponse = response;
    }

    @Override
    public void onError( String error ) {

        signInResponse.signActivity.loadingOverlay.setVisibility( View.GONE );
        signInResponse.signActivity.progressView.setVisibility( View.GONE );

        // The null check comes first so the equals call cannot throw.
        if( error != null && (error.equals( "USER_NOT_REGISTERED" ))) {

            ProfileActivity.openProfile( signInResponse.signActivity.getContext(),

                    signInResponse.googleAccount.getIdToken(), "", "", SignActivity.SignUpType.GOOGLE, signInResponse.signActivity.retryProfileLauncher );
        }
        else {

            Toast.makeText( signInResponse.signActivity.getApplicationContext(), error, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public void onSuccess( Object data ) {

        UserModel user = (UserModel) data;

        if( user != null ) {

            final QualeBexAnalytics analytics = QualeBexAnalytics

                    .getInstance( signInResponse.signActivity.getApplicationContext() );

            analytics.trackUserLoggedInWithFacebook( user );

            signInResponse.signActivity.sessionManager.updateSessionDetails(signInResponse.signActivity, user, signInResponse.signActivity.getContext());

            signInResponse.signActivity.loadingOverlay.setVisibility( View.GONE );
            signInResponse.signActivity.progressView.setVisibility( View.GONE );

            signInResponse.signActivity.onComplete( );
        }
    }
}
