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
 * Reply to dislike/user for one region: of the user's dislikes matching the pattern asked, only
 * those named after the region are kept.
 */
public final class UserDislikesByNameListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final String regionName;
	public final CoreController.ParsedResponse<List<Dislike>> listener;

	public UserDislikesByNameListener(CoreController.ParsedResponse<?> errorListener, String regionName, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		super(errorListener);
		this.regionName = regionName;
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
		{
			Dislike dislike = new Dislike(array.getJSONObject(i));
			if (regionName != null && regionName.equalsIgnoreCase(dislike.getName()))
				dislikes.add(dislike);
		}
		listener.onSuccess(dislikes);
	}
}
