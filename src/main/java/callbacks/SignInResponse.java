package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/signin (and to user/signup, which signs the new user in): "response" is the
 * signed-in user, with its token, in the keys the session stores. The user is kept in the holder
 * before it goes to the listener; one signed in by e-mail keeps that address when the reply has
 * none, and the account type, when known, fills a reply without one.
 */
public class SignInResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserController controller;
	public final UserModel[] holder;
	public final String userName;
	public final String type;
	public final CoreController.ParsedResponse<UserModel> listener;

	public SignInResponse(UserController controller, CoreController.ParsedResponse<?> errorListener, UserModel[] holder, String userName, CoreController.ParsedResponse<UserModel> listener)
	{
		// With no type, a reply that lacks one keeps a null type.
		this(controller, errorListener, holder, userName, null, listener);
	}

	public SignInResponse(UserController controller, CoreController.ParsedResponse<?> errorListener, UserModel[] holder, String userName, String type,
						  CoreController.ParsedResponse<UserModel> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.holder = holder;
		this.userName = userName;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		// A "success" that is missing or not true counts as a refusal, because optBoolean gives
		// false.
		if (!response.optBoolean("success"))
		{
			listener.onError(errorOf(response));
			return;
		}
		// getJSONObject throws JSONException when "response" is absent; the holder and the
		// listener then get nothing.
		UserModel user = UserModel.fromJson(response.getJSONObject("response").toString());
		// Only a user name containing "@" is taken as an e-mail, and only when the reply brings
		// none.
		if (user.email == null && userName != null && userName.contains("@"))
			user.email = userName;
		if (user.type == null)
			user.type = type;
		// The holder is filled before the listener runs, so the listener can already read
		// holder[0].
		holder[0] = user;
		listener.onSuccess(user);
	}

	/**
	 * The error a refused account call gives its listener: the code when it is one the screens
	 * act on (UserController.USER_NOT_REGISTERED and the others), else the text to show.
	 */
	public static String errorOf(JSONObject response)
	{
		String code = response.optString("code");
		if (code.equals(UserController.USER_ALREADY_REGISTERED) || code.equals(UserController.USER_ALREADY_REGISTERED_BY_OAUTH)
				|| code.equals(UserController.USER_NOT_REGISTERED) || code.equals(UserController.INVALID_FIELDS))
			return code;
		// An unrecognised code gives the server's description, falling back to the code itself.
		return response.optString("description", code);
	}
}
