package responses;

import app.network.responses.FcmTokenListener;

import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and goes on to unregister the FCM token for it.
 */
public final class DisableNotificationsTokenCallback implements CoreController.ParsedResponse<String>
{
	public final PushNotificationCtrl controller;
	public final CoreController.ParsedResponse<Void> callback;

	public DisableNotificationsTokenCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Void> callback)
	{
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String token)
	{
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(controller, callback, token, 2));
	}

	@Override
	public void onError(String error)
	{
		callback.onError(error);
	}
}
