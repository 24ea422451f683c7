/*
 * Maps the reply of a profile save to a string callback: success true gives the description to
 * onSuccess, anything else gives it to onError.
 */
package responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to user/update: the listener gets the server's description of the saved profile.
 */
public final class UpdateUserDataCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<String> listener;

	public UpdateUserDataCallback(CoreController.ParsedResponse<String> listener)
	{
		super(listener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// A missing success key counts as failure, and a missing description becomes an empty
		// string.
		if (response.optBoolean("success"))
			listener.onSuccess(response.optString("description", ""));
		else
			listener.onError(response.optString("description", ""));
	}
}
