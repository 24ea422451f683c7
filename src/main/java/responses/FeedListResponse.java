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
 * Reply of a feed call whose "response" array holds feed entries (followable objects, a user's
 * activity): they go to the listener in order, else the server's description.
 */
public abstract class FeedListResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<List<FeedModel>> listener;

	public FeedListResponse(FeedCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		// Transport errors go to errorListener, while refusals go to listener.
		super(errorListener);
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
		List<FeedModel> feeds = new ArrayList<>();
		for (FeedModel feed : FeedModel.parseList(response.getJSONArray("response")))
		{
			// Subclasses override accept to drop entries; the kept ones stay in the server's
			// order.
			if (accept(feed))
				feeds.add(feed);
		}
		// An empty or fully filtered reply still calls onSuccess, with an empty list.
		listener.onSuccess(feeds);
	}

	/**
	 * Whether an entry of the reply goes to the listener: every one here.
	 */
	public boolean accept(FeedModel feed)
	{
		return true;
	}
}
