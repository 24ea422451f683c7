package responses;

import it.qualebex.network.CoreController;

/**
 * Reply to push/disable sent by the push worker for a token that is being replaced.
 */
public final class NotificationsDisabledCallback extends PushReplyCallback
{
	/**
	 * A reply without success true is reported to listener, not to errorListener.
	 */
	public NotificationsDisabledCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		super(errorListener, listener);
	}
}
