package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/data read again after a change: "response" is the user in the keys the session
 * stores; the token and account type of the signed-in user fill what the reply leaves out.
 */
public final class UpdatedUserDataCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<UserModel> listener;

	public UpdatedUserDataCallback(UserCtrl controller, CoreController.ParsedResponse<UserModel> listener)
	{
		super(listener);
		this.controller = controller;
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
		// fromJson reads the object turned back into a string; a missing "response" throws
		// JSONException first.
		UserModel user = UserModel.fromJson(response.getJSONObject("response").toString());
		UserModel current = controller.session.getUser();
		// With no signed-in user, token and type stay as the reply gave them, possibly null.
		if (current != null)
		{
			// Only missing fields are filled; values the reply sends win over the session's.
			if (user.token == null)
				user.token = current.getToken();
			if (user.type == null)
				user.type = current.getType();
		}
		listener.onSuccess(user);
	}
}
