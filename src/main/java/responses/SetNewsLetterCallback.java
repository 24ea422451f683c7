package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to user/newsletter/edit; the server's description is handed on in both outcomes.
 */
public final class SetNewsLetterCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<String> listener;

	/**
	 * The controller that sends the request is taken but not needed to read the reply.
	 */
	public SetNewsLetterCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<String> listener)
	{
		// listener also serves as the parent's error listener.
		super(listener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// A reply without a boolean "success" set to true takes the error branch.
		if (response.optBoolean("success"))
		{
			listener.onSuccess(response.optString("description", ""));
		}
		else
		{
			listener.onError(response.optString("description", ""));
		}
	}
}
