package responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to push/disable when notifications are switched off: the push token is unregistered for
 * the user token.
 */
public final class DisableNotificationsCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<Void> listener;

	public DisableNotificationsCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	/**
	 * A reply without success true is reported as an error carrying its description.
	 */
	@Override
	public void onSuccess(JSONObject response)
	{
		if (response.optBoolean("success"))
		{
			listener.onSuccess(null);
		}
		else
		{
			listener.onError(response.optString("description", ""));
		}
	}
}
