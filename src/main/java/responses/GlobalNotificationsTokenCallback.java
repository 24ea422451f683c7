package responses;

import app.network.responses.RefreshCompleteListener;

import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and goes on to send the "global" preference for it and the
 * FCM token.
 */
public final class GlobalNotificationsTokenCallback implements CoreController.ParsedResponse<String>
{
	public final PushNotificationCtrl controller;
	public final boolean enabled;
	public final CoreController.ParsedResponse<Void> callback;

	public GlobalNotificationsTokenCallback(PushNotificationCtrl controller, boolean enabled, CoreController.ParsedResponse<Void> callback)
	{
		this.controller = controller;
		this.enabled = enabled;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String token)
	{
		// The FCM token is asked for only after the session token has arrived;
		// RefreshCompleteListener gets both, along with the flag.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new RefreshCompleteListener(enabled, controller, callback, token));
	}

	@Override
	public void onError(String error)
	{
		// A failed token lookup ends the chain, and FCM is never asked.
		callback.onError(error);
	}
}
