package responses;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/me: "response" is the user the token belongs to, in the keys the session stores.
 */
public final class CurrentUserCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<UserModel> listener;

	public CurrentUserCallback(CoreController.ParsedResponse<UserModel> listener)
	{
		super(listener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		// The user object goes to UserModel.fromJson as JSON text; a missing "response" object
		// throws JSONException.
		if (response.optBoolean("success"))
			listener.onSuccess(UserModel.fromJson(response.getJSONObject("response").toString()));
		else
			listener.onError(response.optString("description", ""));
	}
}
