package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/data asked with a user's token: "response" is the user in the keys the session
 * stores. The token asked with and the account type are set on it when the reply leaves them out.
 */
public final class UserDataResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserController controller;
	public final String token;
	public final String type;
	public final CoreController.ParsedResponse<UserModel> listener;

	public UserDataResponse(UserController controller, String token, String type, CoreController.ParsedResponse<UserModel> listener)
	{
		// The parsed-user listener also acts as the base class's error listener.
		super(listener);
		this.controller = controller;
		this.token = token;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// A refusal passes only the description text, never a code as SignInResponse.errorOf
			// does.
			listener.onError(response.optString("description", ""));
			return;
		}
		listener.onSuccess(userOf(response, token, type));
	}

	/**
	 * Shared with UserDataListener. Values from the server take precedence; the token and type
	 * asked with fill only the fields that are null.
	 */
	public static UserModel userOf(JSONObject response, String token, String type) throws JSONException
	{
		UserModel user = UserModel.fromJson(response.getJSONObject("response").toString());
		if (user.token == null)
			user.token = token;
		if (user.type == null)
			user.type = type;
		return user;
	}
}
