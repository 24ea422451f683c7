package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import app.network.responses.StartResponse;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.Locale;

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
     * Token retrieval runs first, and the start request is issued from its listener.
     */
    public void start(CoreController.ParsedResponse<String> message) {
        String         language    = Locale.getDefault().getLanguage();
        String         deviceId    = GuestSessionCtrl.getDeviceId(context);
        StartResponse listener    = new StartResponse(this, deviceId, language, message);
        getToken(listener);
    }
}
