package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to subscription/user: everything the user follows on a site. The server sends every kind
 * of followed object; only those of the kind asked (such as "user") are kept, all when none is
 * given.
 */
public final class UserSubscriptionListResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final String type;
	public final CoreController.ParsedResponse<List<FeedModel>> listener;

	public UserSubscriptionListResponse(FeedCtrl controller, String type, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		super(listener);
		this.controller = controller;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		List<FeedModel> feeds = new ArrayList<>();
		for (FeedModel feed : FeedModel.parseList(response.getJSONArray("response")))
		{
			if (type == null || type.isEmpty() || type.equalsIgnoreCase(feed.getTypeName()))
				feeds.add(feed);
		}
		listener.onSuccess(feeds);
	}
}
