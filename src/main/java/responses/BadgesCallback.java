/*
 * Turns a user/badges reply into an ArrayList of Badge objects in server order, or passes the
 * server's description to the same listener when the call is refused.
 */
package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/badges: the badges a user earned.
 */
public final class BadgesCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<ArrayList<Badge>> listener;

	public BadgesCallback(UserCtrl controller, CoreController.ParsedResponse<ArrayList<Badge>> listener)
	{
		// The result listener also serves as the error listener, so transport failures and
		// refusals both reach it.
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// A reply without a true success flag counts as refused, with an empty string when
			// there is no description.
			listener.onError(response.optString("description", ""));
			return;
		}
		ArrayList<Badge> badges = new ArrayList<>();
		// A missing "response" array throws JSONException, and no list is delivered.
		JSONArray array = response.getJSONArray("response");
		for (int i = 0; i < array.length(); i++)
			badges.add(new Badge(array.getJSONObject(i)));
		listener.onSuccess(badges);
	}
}
