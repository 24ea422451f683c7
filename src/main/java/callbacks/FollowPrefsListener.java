package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to follow/list: what the user follows, in the dislike shape.
 */
public final class FollowPrefsListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<List<Dislike>> listener;

	public FollowPrefsListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		super(errorListener);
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
		List<Dislike> dislikes = new ArrayList<>();
		JSONArray array = response.getJSONArray("response");
		for (int i = 0; i < array.length(); i++)
			dislikes.add(new Dislike(array.getJSONObject(i)));
		listener.onSuccess(dislikes);
	}
}
