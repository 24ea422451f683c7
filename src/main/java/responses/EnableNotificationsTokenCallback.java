package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Receives the session or guest token and goes on to register the FCM token for it.
 */
public final class EnableNotificationsTokenCallback extends PushTokenCallback
{
	public EnableNotificationsTokenCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Void> callback)
	{
		// Step 0 picks registration; unregistration passes 2 and preference fetching passes 3.
		super(controller, callback, 0);
	}
}
