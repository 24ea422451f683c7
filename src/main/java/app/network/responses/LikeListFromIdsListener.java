/*
 * Pairs each entry of the "response" array with the id at the same index in ids, tagged with type,
 * builds a Like from each pair, and passes the list to the listener.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikeListFromIdsListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;
	public final String type;
	public final ArrayList ids;

	public LikeListFromIdsListener(CoreController.ParsedResponse errorListener, ArrayList ids, String type, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.ids = ids;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject jObj = (JSONObject)response;
		List<Like> likes = new ArrayList<>();
		JSONArray arr  = jObj.getJSONArray("response");
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject o = arr.getJSONObject(i);
			// ids must list the requested ids in response order, with at least as many entries as
			// the array. A shorter list makes get throw, and a non-String entry fails the cast.
			// For example, array entry 2 is paired with ids.get(2).
			ContentId c = new ContentId((String)ids.get(i), type);
			likes.add(new Like(c, o));
		}
		listener.onSuccess(likes);
	}
}
