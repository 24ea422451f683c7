package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

/**
 * Reply to dislike/remove: once taken, the dislike is marked disabled and goes back to the listener.
 */
public final class DisableDislikeListener extends DislikeStateListener
{
	public DisableDislikeListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Dislike> listener, Dislike dislike)
	{
		// false: after the server takes the removal, the dislike is marked disabled.
		super(errorListener, listener, dislike, false);
	}
}
