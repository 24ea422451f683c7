package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/wizard/search, the search of the first-run wizard, read as
 * SubscriptionSearchResponse.
 */
public final class WizardSearchResponse extends SubscriptionSearchResponse
{
	public WizardSearchResponse(FeedCtrl controller, String type, String domain, String query, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// type, domain and query are kept by the parent just as for subscription/search.
		super(controller, type, domain, query, listener);
	}
}
