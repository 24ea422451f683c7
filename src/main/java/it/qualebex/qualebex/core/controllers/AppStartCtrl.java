package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Build;

import app.network.responses.StartResponse;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Controller for the app start handshake. The two constants are status strings that callers can
 * compare with the start result.
 */
public class AppStartCtrl extends UICtrl {

    public static final String WARNING = "WARNING";
    public static final String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";

    public final Context context;

    // Gives the start callback access to the controller's REST client.
    public static CoreRest getRest(AppStartCtrl ctrl) {
        return ctrl.rest;
    }

    public AppStartCtrl(VolleyUi volleyUi) {
        super(volleyUi);
        context = volleyUi.getContext();
    }

    /**
     * The "versionCode" sent is the Android SDK level, not the app's version. Token retrieval runs
     * first, and the start request is issued from its listener.
     */
    public void start(CoreController.ParsedResponse<String> message) {
        String         versionCode = String.valueOf(Build.VERSION.SDK_INT);
        String         deviceId    = GuestSessionCtrl.getDeviceId(context);
        StartResponse listener    = new StartResponse(this, versionCode, deviceId, message);
        getToken(listener);
    }
}
