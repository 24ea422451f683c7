package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to dislike/user: the user's own dislikes whose kind matches the pattern asked.
 */
public final class UserDislikesListener extends DislikesListener
{
	public UserDislikesListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		// Adds no filter of its own, unlike UserDislikesByNameListener.
		super(errorListener, listener);
	}
}
