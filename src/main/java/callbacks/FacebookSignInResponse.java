package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/signin with a Facebook account (and to the Facebook sign-up): "response" is the signed-in
 * user, kept in the holder before it goes to the listener. An account the server does not know
 * gives the error USER_NOT_REGISTERED, on which the screen opens the registration.
 */
public final class FacebookSignInResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserController controller;
	public final UserModel[] holder;
	public final CoreController.ParsedResponse<UserModel> listener;

	public FacebookSignInResponse(UserController controller, CoreController.ParsedResponse<?> errorListener, UserModel[] holder, CoreController.ParsedResponse<UserModel> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(SignInResponse.errorOf(response));
			return;
		}
		UserModel user = UserModel.fromJson(response.getJSONObject("response").toString());
		if (user.type == null)
			user.type = "oauth_facebook";
		holder[0] = user;
		listener.onSuccess(user);
	}
}
