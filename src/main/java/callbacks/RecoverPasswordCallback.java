package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * Sends the new password of the "recover" flow, with the code the account received, once a token
 * is at hand; the reply goes to the listener as it is.
 */
public final class RecoverPasswordCallback implements CoreController.ParsedResponse<String>
{
	public final UserController controller;
	public final String deviceId;
	public final String type;
	public final String userName;
	public final String code;
	public final String password;
	public final CoreResponseListener<JSONObject> listener;

	public RecoverPasswordCallback(UserController controller, String deviceId, String type, String userName, String code, String password,
								   CoreResponseListener<JSONObject> listener)
	{
		this.controller = controller;
		this.deviceId = deviceId;
		this.type = type;
		this.userName = userName;
		this.code = code;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String token)
	{
		// The argument order differs from the constructor's: password comes before code here.
		controller.getRest().recoverPassword(token, "com.example.app", controller.sdkVersion, "7.5.4", deviceId, type, userName, password, code, listener);
	}

	@Override
	public void onError(String error)
	{
		// A failure to get a token reaches the listener as a VolleyError carrying the message, so
		// it is handled the same way as a network error.
		listener.onError(new VolleyError(error));
	}
}
