package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

/**
 * Reply to follow/add: once taken, the follow is marked enabled and goes back to the listener.
 */
public final class EnableFollowListener extends DislikeStateListener
{
	public EnableFollowListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Dislike> listener, Dislike dislike)
	{
		// Same state listener as for dislikes; true marks the follow enabled on success.
		super(errorListener, listener, dislike, true);
	}
}
