package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/activity: what a user did in the community, newest first, as feed entries.
 */
public final class UserActivityResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<List<FeedModel>> listener;

	public UserActivityResponse(FeedCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		super(errorListener);
		this.controller = controller;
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
		listener.onSuccess(FeedModel.parseList(response.getJSONArray("response")));
	}
}
