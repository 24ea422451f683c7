/*
 * Handles the reply to a direct Google sign-in request from SignActivity. Every error hides the
 * loading overlay and progress view first. USER_NOT_REGISTERED then sends the user to the profile
 * screen, prefilled with the Google account email and the Google sign-up type, through
 * profileLauncher. Other errors appear as a toast. For a non-null user it tracks the login and the
 * loggedUser property, updates the session, reports the sign-in with the Google sign-up type and
 * token, hides the loading views and calls onComplete.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class SignInWithGoogleResponse implements CoreController.ParsedResponse {

    public final GoogleSignInAccount googleAccount;
    public final SignActivity signActivity;

    public SignInWithGoogleResponse( SignActivity signActivity, GoogleSignInAccount account ) {

        this.signActivity  = signActivity;
        this.googleAccount = account;
    }

    @Override
    public void onError( String error ) {

        signActivity.loadingOverlay.setVisibility( View.GONE );
        signActivity.progressView.setVisibility( View.GONE );

        if( error != null && (error.equals( "USER_NOT_REGISTERED" ))) {

            // Unlike GoogleSignInRetryResponse, which passes the ID token, this path passes the
            // account email into the profile screen.
            ProfileActivity.openProfile( signActivity.getContext(),

                    googleAccount.getEmail(), "", "", SignActivity.SignUpType.GOOGLE, signActivity.profileLauncher );
        }
        else {

            Toast.makeText( signActivity.getApplicationContext(), error, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public void onSuccess( Object data ) {

        final UserModel user = (UserModel) data;

        if( user != null ) {

            final QualeBexAnalytics analytics = QualeBexAnalytics

                    .getInstance( signActivity.getApplicationContext() );

            analytics.trackUserLoggedInWithFacebook( user );
            analytics.trackSubscribedProperties( "loggedUser", "true" );

            signActivity.sessionManager.updateSessionDetails(signActivity, user, signActivity.getContext());

            signActivity.onSignInTracking(

                    signActivity.userController.getSignUpType( SignActivity.SignUpType.GOOGLE ), user.getToken( ) );

            signActivity.loadingOverlay.setVisibility( View.GONE );
            signActivity.progressView.setVisibility( View.GONE );

            signActivity.onComplete( );
        }
    }
}
