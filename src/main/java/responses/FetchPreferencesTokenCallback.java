package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and goes on to fetch the notification preferences stored
 * for it and the FCM token.
 */
public final class FetchPreferencesTokenCallback extends PushTokenCallback
{
	public FetchPreferencesTokenCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Void> callback)
	{
		// Step 3 picks the preference fetch; registration passes 0 and unregistration passes 2.
		super(controller, callback, 3);
	}
}
