package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and goes on to unregister the FCM token for it.
 */
public final class DisableNotificationsTokenCallback extends PushTokenCallback
{
	public DisableNotificationsTokenCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Void> callback)
	{
		// Step 2 picks unregistration; registration passes 0 and preference fetching passes 3.
		super(controller, callback, 2);
	}
}
