package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/wizard/user: what the user picked in the first-run wizard on a site, read
 * as UserSubscriptionListResponse.
 */
public final class UserWizardSubscriptionResponse extends UserSubscriptionListResponse
{
	public UserWizardSubscriptionResponse(FeedCtrl controller, String type, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// Filters by type as the parent does; listener takes both errors and the list.
		super(controller, type, listener);
	}
}
