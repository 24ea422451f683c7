package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

/**
 * Reply to dislike/add: once taken, the dislike is marked enabled and goes back to the listener.
 */
public final class EnableDislikeListener extends DislikeStateListener
{
	public EnableDislikeListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Dislike> listener, Dislike dislike)
	{
		// true is the state given to the dislike once the server takes the request.
		super(errorListener, listener, dislike, true);
	}
}
