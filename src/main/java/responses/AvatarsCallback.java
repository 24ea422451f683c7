/*
 * Turns a user/avatars reply into a list of Avatar objects in server order, or passes the server's
 * refusal text to the listener.
 */
package responses;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/avatars: the stock pictures offered as profile picture.
 */
public final class AvatarsCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<List<Avatar>> listener;

	public AvatarsCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Avatar>> listener)
	{
		// Transport failures go to errorListener, which can differ from the listener that receives
		// results and refusals.
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// The refusal text is the description, or an empty string when it is absent.
			listener.onError(response.optString("description", ""));
			return;
		}
		List<Avatar> avatars = new ArrayList<>();
		// After a successful reply, a missing "response" array throws JSONException instead of
		// giving an empty list.
		JSONArray array = response.getJSONArray("response");
		for (int i = 0; i < array.length(); i++)
			avatars.add(new Avatar(array.getJSONObject(i)));
		listener.onSuccess(avatars);
	}
}
