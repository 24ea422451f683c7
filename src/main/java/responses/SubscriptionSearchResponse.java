package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/search: the followable objects matching a text. The site, the kind of
 * object and the text searched are kept with the reply, so that a result can be told apart from
 * the one of another search.
 */
public class SubscriptionSearchResponse extends FeedListResponse
{
	public final String type;
	public final String domain;
	/**
	 * Kept as given, so a reply can be matched with the search that asked for it.
	 */
	public final String query;

	public SubscriptionSearchResponse(FeedCtrl controller, String type, String domain, String query, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// The same listener takes errors and results.
		super(controller, listener, listener);
		this.type = type;
		this.domain = domain;
		this.query = query;
	}
}
