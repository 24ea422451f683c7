/*
 * Handles the server reply to a Google-based sign-in attempt made from SignActivity. On success it
 * records analytics, stores the returned user in the session, reports the sign-in with the Google
 * sign-up type and the user's token, hides the loading overlay and progress view, and finishes
 * through onComplete. If the server answers USER_NOT_REGISTERED or
 * USER_ALREADY_REGISTERED_BY_OAUTH and the account has an ID token, it starts a second request
 * through signInWithGoogle. That request carries a GoogleSignInRetryResponse holding this object.
 * Every other error, including a null one, hides the loading views and shows a server-error toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInResponse implements CoreController.ParsedResponse {

    public final SignActivity signActivity;
    public final GoogleSignInAccount googleAccount;

    public GoogleSignInResponse(SignActivity signActivity, GoogleSignInAccount account) {

        this.signActivity  = signActivity;
        this.googleAccount = account;
    }

    @Override
    public void onError( String error ) {

        // The null case is tested before the equals calls below, which would otherwise throw a
        // NullPointerException.
        if( error == null ) {

            signActivity.loadingOverlay.setVisibility( View.GONE );
            signActivity.progressView.setVisibility( View.GONE );

            Toast.makeText( signActivity.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG ).show();
        }
        else if( ( error.equals ( "USER_NOT_REGISTERED" ) ||

                 error.equals ( "USER_ALREADY_REGISTERED_BY_OAUTH" ) ) && googleAccount.getIdToken() != null ) {

            // Not registered through this flow: retry with the Google sign-in endpoint
            if( googleAccount.getIdToken() != null )

                signActivity.userController.signInWithGoogle(

                        googleAccount.getIdToken(), new GoogleSignInRetryResponse( this ) );
        }
        else {

            signActivity.loadingOverlay.setVisibility( View.GONE );
            signActivity.progressView.setVisibility( View.GONE );

            Toast.makeText( signActivity.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public void onSuccess( Object data ) {

        final UserModel user = (UserModel) data;

        // A null payload leaves the loading views as they are and does not reach onComplete.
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
