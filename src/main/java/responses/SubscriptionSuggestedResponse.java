package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/suggested: the followable objects the server suggests, as feed entries.
 */
public final class SubscriptionSuggestedResponse extends FeedListResponse
{
	public SubscriptionSuggestedResponse(FeedCtrl controller, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// The same listener takes both errors and the parsed list of feed entries.
		super(controller, listener, listener);
	}
}
