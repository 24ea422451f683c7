package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/wizard/suggested: the objects the first-run wizard suggests to follow.
 */
public final class WizardSuggestedResponse extends FeedListResponse
{
	public WizardSuggestedResponse(FeedCtrl controller, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// The listener receives both errors and the suggested feed entries.
		super(controller, listener, listener);
	}
}
