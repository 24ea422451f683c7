package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to user/activity: what a user did in the community, newest first, as feed entries.
 */
public final class UserActivityResponse extends FeedListResponse
{
	public UserActivityResponse(FeedCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// Unlike the other list replies here, errors go to a separate errorListener.
		super(controller, errorListener, listener);
	}
}
