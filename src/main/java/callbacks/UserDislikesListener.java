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
 * Reply to dislike/user: the user's own dislikes whose kind matches the pattern asked.
 */
public final class UserDislikesListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<List<Dislike>> listener;

	public UserDislikesListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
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
