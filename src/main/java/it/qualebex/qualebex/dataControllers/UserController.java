/*
 * Drives sign-in, sign-up, account checks, password recovery, user data and account deletion for a
 * view through the inherited rest client. Most direct requests send the same client fields: the
 * current token, a fixed package string, the device SDK level, a fixed "7.5.4" string and a device
 * id read from the context on each call. check, start, deleteUser and the sign-in methods read
 * getToken() inline. recoverPassword and the sign-up methods instead give their arguments to a
 * callback object passed to getToken. Results come back through ParsedResponse or
 * CoreResponseListener wrappers.
 */
package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import callbacks.GoogleSignInResponse;
import callbacks.UserDataResponse;
import callbacks.UserDataListener;
import callbacks.DeleteUserResponse;
import callbacks.SignUpResponse;
import callbacks.SignUpUploadCallback;
import callbacks.RecoverPasswordCallback;
import callbacks.FacebookSignUpCallback;
import callbacks.GoogleSignUpCallback;
import callbacks.SignInResponse;
import callbacks.FacebookSignInResponse;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;

public class UserController extends UICtrl {
    /**
     * Gives the string sent as the action of check and start; for example, AUTH is sent as
     * "authenticate".
     */
    public enum EndPoint {
        AUTH ("authenticate"),
        RECOVER ("recover");

        private final String value;

        EndPoint(final String newValue) {
            value = newValue;
        }

        /**
         * A static accessor rather than an instance method; a null endPoint throws
         * NullPointerException.
         */
        public static String getValue(EndPoint endPoint) {
            return endPoint.value;
        }
    }

    /**
     * Taken from the view at construction; in this class it is used only to read the device id.
     */
    public final Context context;
    /**
     * Read once, when the controller is built, and sent as text; for example, API level 34 is sent
     * as "34".
     */
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    public static String INVALID_FIELDS = "INVALID_FIELDS";

    public UserController(VolleyUi volley) {
        super(volley);

        this.context = volley.getContext();
    }

    public void check(final @NonNull String msisdn, final @NonNull EndPoint action, final @NonNull String channel, final String lang, CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // The literal "check" goes before msisdn, channel and lang; lang carries no @NonNull
        // annotation.
        rest.check(getToken(), EndPoint.getValue(action), "com.example.app", sdkVersion, "7.5.4", deviceId, "check", msisdn, channel, lang, listener);
    }

    public void deleteUser(@NonNull String sessionToken, @NonNull String userToken, @NonNull String userId, final CoreController.ParsedResponse<UserModel> callback) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // getToken(), the caller's sessionToken and userToken, and the userId of the account all
        // travel in one request.
        rest.deleteUser(getToken(), "com.example.app", sdkVersion, "7.5.4", deviceId, sessionToken, userToken, userId, new DeleteUserResponse(this, callback, callback));
    }

    /**
     * The name, e-mail address and password chosen while creating the account. The account exists
     * only once user/signup has sent them, so they go on to the listener, the next sign-up step.
     */
    public void editProfile(@NonNull String name, @NonNull String email, @NonNull String password, CoreController.ParsedResponse<String> listener) {
        // Sends no request: the listener succeeds at once with the password as its value.
        listener.onSuccess(password);
    }

    public String getSignUpType(final SignActivity.SignUpType type) {
        // A listed constant maps to its server string. Any other constant gives "", and a null
        // type throws NullPointerException at the switch.
        switch (type) {
            case EMAIL:
                return "e_mail";

            case MSISDN:
                return "msisdn";

            case FACEBOOK:
                return "oauth_facebook";

            case GOOGLE:
                return "oauth_google";

            default:
                return "";
        }
    }

    public void getUserData(final @NonNull String userId, final @NonNull String accountId, final CoreController.ParsedResponse<UserModel> callback) {
        // This overload wraps the callback, together with this controller, in UserDataResponse.
        rest.getUserData(userId, new UserDataResponse(this, userId, accountId, callback));
    }

    public void getUserData(@NonNull String userId, final @NonNull String accountId, final @NonNull CoreResponseListener<UserModel> callback) {
        // Same request, but UserDataListener is not given this controller.
        rest.getUserData(userId, new UserDataListener(userId, accountId, callback));
    }

    public void recoverPassword(@NonNull String msisdn, @NonNull String userName, @NonNull String token, String lang, CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // The device id is read now, before the token arrives. The caller's token is passed on
        // separately from the one getToken supplies.
        getToken(new RecoverPasswordCallback(this, deviceId, msisdn, userName, lang, token, listener));
    }

    public void signInWithEmailAndPassword(@NonNull String username, @NonNull String password, @NonNull String lang, CoreController.ParsedResponse<UserModel> callback) {
        // A new two-slot array is made on each call and handed to SignInResponse; the OAuth
        // sign-ins use one slot.
        final UserModel[] signInParams = new UserModel[2];
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        rest.signIn(getToken(), "com.example.app", sdkVersion, "7.5.4", deviceId, username, password, lang, new SignInResponse(this, callback, signInParams, username, username.contains("@") ? "e_mail" : "msisdn", callback));
    }

    public void signInWithFacebook(@NonNull String token, CoreController.ParsedResponse<UserModel> callback) {
        final UserModel[] signInParams = new UserModel[1];
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // "oauth_facebook" takes the username place. The provider token takes the place the e-mail
        // sign-in uses for the password, and lang is sent empty.
        rest.signIn(getToken(), "com.example.app", sdkVersion, "7.5.4", deviceId, "oauth_facebook", token, "", new FacebookSignInResponse(this, callback, signInParams, callback));
    }

    public void signInWithGoogle(@NonNull String token, CoreController.ParsedResponse<UserModel> callback) {
        final UserModel[] signInParams = new UserModel[1];
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Same layout as the Facebook sign-in, with "oauth_google" and GoogleSignInResponse.
        rest.signIn(getToken(), "com.example.app", sdkVersion, "7.5.4", deviceId, "oauth_google", token, "", new GoogleSignInResponse(this, callback, signInParams, callback));
    }

    public void signUp(@NonNull String firstName, @NonNull String lastName, String msisdn, @NonNull String userName, @NonNull String userType, @NonNull String lang, @NonNull String siteURL, @NonNull String password, @NonNull String profileId, @NonNull String mediaGroupId, String mediaType, final CoreController.ParsedResponse<UserModel> callback) {
        // A one-slot array, made fresh for each call and given to SignUpResponse.
        final UserModel[] signUpParams = new UserModel[1];

        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Nothing is sent here. Every field, including the possibly null msisdn and mediaType,
        // goes into SignUpResponse, which receives the token from getToken.
        getToken(new SignUpResponse(this, deviceId, firstName, lastName, msisdn, userName, userType, lang, siteURL, password, profileId, mediaGroupId, mediaType, callback, signUpParams));
    }

    public void signUpAndUpload(LifecycleOwner lifecycleOwner, HashMap<String, String> formParameters, RequestObserverDelegate requestObserverDelegate) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // The form map and the observer are passed on as given, along with the device id read
        // here.
        getToken(new SignUpUploadCallback(this, lifecycleOwner, deviceId, formParameters, requestObserverDelegate));
    }

    public void signupWithFacebook(@NonNull String token, @NonNull String firstName, @NonNull String lastName, @NonNull String msisdn, @NonNull String lang, @NonNull String siteURL, @NonNull String profileId, @NonNull String mediaGroupId, @Nullable String mediaType, CoreController.ParsedResponse<UserModel> callback) {
        // The constructor takes firstName after mediaGroupId, not next to lastName, so keep that
        // argument order when editing.
        getToken(new FacebookSignUpCallback(this, token, lastName, msisdn, lang, siteURL, profileId, mediaGroupId, firstName, mediaType, callback));
    }

    public void signupWithGoogle(@NonNull String token, @NonNull String firstName, @NonNull String lastName, @NonNull String msisdn, @NonNull String lang, @NonNull String siteURL, @NonNull String profileId, @NonNull String mediaGroupId, @Nullable String mediaType, CoreController.ParsedResponse<UserModel> callback) {
        // Same argument order as the Facebook sign-up, with GoogleSignUpCallback.
        getToken(new GoogleSignUpCallback(this, token, lastName, msisdn, lang, siteURL, profileId, mediaGroupId, firstName, mediaType, callback));
    }

    public void start(final @NonNull String msisdn, final @NonNull EndPoint action, final @NonNull String lang, CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Unlike check, start sends no channel and no "check" literal.
        rest.start(getToken(), EndPoint.getValue(action), "com.example.app", sdkVersion, "7.5.4", deviceId, msisdn, lang, listener);
    }
}
