package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to user/delete: once the account is gone the listener gets the user that was signed in,
 * else the server's description.
 */
public final class DeleteUserResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserController controller;
	public final CoreController.ParsedResponse<UserModel> listener;

	public DeleteUserResponse(UserController controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<UserModel> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// The user is read from the session when the reply arrives. A missing "success" counts as
		// failure, and a missing description gives "".
		if (response.optBoolean("success"))
			listener.onSuccess(controller.getSession().getUser());
		else
			listener.onError(response.optString("description", ""));
	}
}
