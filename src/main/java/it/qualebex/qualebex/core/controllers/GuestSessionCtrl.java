/*
 * Manages a guest token stored in shared preferences under GUEST_TOKEN: it reads the token and,
 * when none is stored, asks the server for one using the device's Android ID. Unlike the other
 * controllers it extends CoreController directly, with APICtrl as its REST type.
 */
package it.qualebex.qualebex.core.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.network.responses.GuestTokenResponse;
import app.network.responses.NoOpResponse;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class GuestSessionCtrl extends CoreController<APICtrl>
{
    public final Context context;
    public final PreferencesCtrl preferences;
    public GuestSessionCtrl(VolleyUi view) {
        super(view, APICtrl.class);
        context = view.getContext();
        preferences = new PreferencesCtrl(view);
    }

    public void fetchGuestToken(@Nullable CoreController.ParsedResponse<String> callback) {
        // A null callback is replaced with a NoOpResponse, so GuestTokenResponse always gets a
        // listener, even when the caller ignores the result.
        if (callback == null)
            callback = new NoOpResponse();
        getRest().getGuestToken(getDeviceId(context), new GuestTokenResponse(this, callback, callback));
    }

    // get token, fetch if never created
    public String getToken()
    {
        final String token = preferences.getSharedPreferences().getString("GUEST_TOKEN", null);
        // The value returned is the one read before any fetch starts, so when nothing is stored
        // this call returns null and callers must cope with that.
        if(token == null)
            fetchGuestToken(null);

        return token;
    }

    /**
     * ANDROID_ID is a hardware-linked id that lint flags; the annotation silences that warning for
     * this method only.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

	/**
	 * Static form for code that has no controller. It builds its own PreferencesCtrl, and when no
	 * token is stored it creates a short-lived GuestSessionCtrl only to start the fetch. It still
	 * returns null in that case.
	 */
	public static String getToken(VolleyUi view)
	{
		PreferencesCtrl preferencesCtrl = new PreferencesCtrl(view);
		final String token = preferencesCtrl.getSharedPreferences().getString("GUEST_TOKEN", null);
		if(token == null)
			(new GuestSessionCtrl(view)).fetchGuestToken(null);

		return token;
	}
}
