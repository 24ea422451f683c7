package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to subscription/object: the followable objects (tags, zones, users) of one content.
 */
public final class ListForObjectResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<List<FeedModel>> listener;

	public ListForObjectResponse(FeedCtrl controller, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * A missing "response" array throws JSONException.
	 */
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
