/*
 * Reports a password change as text: the description goes to onSuccess when success is true and to
 * onError otherwise.
 */
package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to user/password: the listener gets the server's description of the change.
 */
public final class ChangePasswordCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<String> listener;

	public ChangePasswordCallback(UserCtrl controller, CoreController.ParsedResponse<String> listener)
	{
		// The same listener receives transport errors too.
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		// A missing description gives an empty string on either path, so callers cannot tell the
		// two cases apart by text alone.
		listener.onSuccess(response.optString("description", ""));
	}
}
