package responses;

import app.network.responses.FcmTokenListener;

import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and asks the FCM token, which goes with it to the
 * FcmTokenListener handler of the given type.
 */
public abstract class PushTokenCallback implements CoreController.ParsedResponse<String>
{
	public final PushNotificationCtrl controller;
	public final CoreController.ParsedResponse<Void> callback;
	public final int type;

	public PushTokenCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Void> callback, int type)
	{
		this.controller = controller;
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void onSuccess(String token)
	{
		// The FCM token comes asynchronously; FcmTokenListener receives the session or guest token
		// and type along with callback.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(controller, callback, token, type));
	}

	@Override
	public void onError(String error)
	{
		// Without a session or guest token no FCM token is asked; the error goes straight to
		// callback.
		callback.onError(error);
	}
}
