package responses;

import it.qualebex.network.CoreController;

/**
 * Reply to push/enable: the push token is registered for the user token.
 */
public final class EnableNotificationsCallback extends PushReplyCallback
{
	public EnableNotificationsCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		// Same handling as the disable and preference replies, all in PushReplyCallback.
		super(errorListener, listener);
	}
}
