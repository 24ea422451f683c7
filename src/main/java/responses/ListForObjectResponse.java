package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/object: the followable objects (tags, zones, users) of one content.
 */
public final class ListForObjectResponse extends FeedListResponse
{
	public ListForObjectResponse(FeedCtrl controller, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// listener doubles as the error listener, so transport errors and refusals both reach it.
		super(controller, listener, listener);
	}
}
