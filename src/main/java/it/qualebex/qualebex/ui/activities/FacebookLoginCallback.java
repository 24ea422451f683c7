/*
 * Receives the Facebook login result and hands the access token string to the user controller's
 * Facebook sign-in, with FacebookLoginResponseHandler processing the server reply.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final MainActivity activity;

    public FacebookLoginCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onSuccess(LoginResult loginResult) {
        this.activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new FacebookLoginResponseHandler(this));
    }

    /**
     * Cancelling the login leaves the screen as it is, with no message.
     */
    public void onCancel() {
    }

    public void onError(FacebookException e) {
        Toast.makeText(this.activity.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

}
