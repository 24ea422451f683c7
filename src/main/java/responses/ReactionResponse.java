package responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads two feed replies. With a feed entry, the reply to item/reaction: its reaction count and
 * the user's own reaction are set on the entry, which then goes to the listener. With a kind of
 * object, the reply to subscription/add: the listener gets the server's description.
 */
public final class ReactionResponse extends CoreResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final FeedModel item;
	public final String type;
	/**
	 * Raw type: the listener takes a FeedModel or a String, depending on which constructor set it.
	 */
	public final CoreResponseListener listener;

	public ReactionResponse(FeedCtrl controller, FeedModel item, CoreResponseListener<FeedModel> listener)
	{
		this.controller = controller;
		this.item = item;
		this.type = null;
		this.listener = listener;
	}

	public ReactionResponse(FeedCtrl controller, CoreResponseListener<String> listener, String type)
	{
		this.controller = controller;
		this.item = null;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(new VolleyError(response.optString("description", "")));
			return;
		}
		// item is null only with the subscription/add constructor, so it chooses how the reply is
		// read.
		if (item != null)
		{
			// A missing "response" throws JSONException, which propagates before the listener is
			// called.
			item.setReaction(new Reaction(response.getJSONObject("response")));
			listener.onResponse(item);
		}
		else
		{
			listener.onResponse(response.optString("description", ""));
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		listener.onError(error);
	}
}
