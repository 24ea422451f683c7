package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to follow/list: what the user follows, in the dislike shape.
 */
public final class FollowPrefsListener extends DislikesListener
{
	public FollowPrefsListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		// Follows come back as Dislike objects, so the dislike parsing serves unchanged.
		super(errorListener, listener);
	}
}
