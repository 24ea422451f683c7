package responses;

import it.qualebex.network.CoreController;

/**
 * Reply to push/disable when notifications are switched off: the push token is unregistered for
 * the user token.
 */
public final class DisableNotificationsCallback extends PushReplyCallback
{
	public DisableNotificationsCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		// All reply handling lies in PushReplyCallback; this class only names the call.
		super(errorListener, listener);
	}
}
