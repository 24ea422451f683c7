/*
 * Builds a Like from each object in the "response" array of a successful reply and passes the list
 * to the listener. An empty array gives an empty list, and errors use the parent's default
 * handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikeListListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;

	public LikeListListener(CoreController.ParsedResponse errorListener, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject jObj = (JSONObject)response;
		List<Like> likes = new ArrayList<>();
		JSONArray objects  = jObj.getJSONArray("response");
		for (int i = 0, l = objects.length(); i < l; i++)
		{
			likes.add(new Like(objects.getJSONObject(i)));
		}
		listener.onSuccess(likes);
	}
}
