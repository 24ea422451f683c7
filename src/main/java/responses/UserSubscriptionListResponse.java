package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to subscription/user: everything the user follows on a site. The server sends every kind
 * of followed object; only those of the kind asked (such as "user") are kept, all when none is
 * given.
 */
public class UserSubscriptionListResponse extends FeedListResponse
{
	public final String type;

	public UserSubscriptionListResponse(FeedCtrl controller, String type, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		super(controller, listener, listener);
		this.type = type;
	}

	@Override
	public boolean accept(FeedModel feed)
	{
		// Null or empty type keeps every entry; otherwise names match ignoring case, e.g. "USER"
		// keeps entries typed "user".
		return type == null || type.isEmpty() || type.equalsIgnoreCase(feed.getTypeName());
	}
}
