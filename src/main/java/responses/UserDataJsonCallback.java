package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/data: the listener gets the user's profile as the server sends it ("response"),
 * with the fields of the profile form.
 */
public final class UserDataJsonCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<JSONObject> listener;

	public UserDataJsonCallback(UserCtrl controller, CoreController.ParsedResponse<JSONObject> listener)
	{
		// listener also receives the parent's errors.
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		// The inner "response" object is passed as is; when absent, getJSONObject throws
		// JSONException instead of calling the listener.
		if (response.optBoolean("success"))
			listener.onSuccess(response.getJSONObject("response"));
		else
			listener.onError(response.optString("description", ""));
	}
}
