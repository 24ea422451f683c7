/*
 * Builds a User for each entry of the reply's "response" array and passes the list to the listener
 * in server order; a reply without success true passes only its description to onError.
 */
package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/area: the community users of the user's own area.
 */
public final class UsersFromAreaCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<List<User>> listener;

	public UsersFromAreaCallback(UserCtrl controller, CoreController.ParsedResponse<List<User>> listener)
	{
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		// A missing success key reads as false.
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		List<User> users = new ArrayList<>();
		// Here the users are under "response"; if it is missing or not an array, JSONException is
		// thrown and the listener is not called by this method.
		JSONArray array = response.getJSONArray("response");
		// No entries gives an empty list to onSuccess, not an error.
		for (int i = 0; i < array.length(); i++)
			users.add(new User(array.getJSONObject(i)));
		listener.onSuccess(users);
	}
}
