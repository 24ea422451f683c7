package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/newsletter: the subscription flag comes as the string "1" (subscribed) or "0".
 */
public final class GetNewsLetterCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<Boolean> listener;

	/**
	 * The controller that sends the request is taken but not needed to read the reply.
	 */
	public GetNewsLetterCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<Boolean> listener)
	{
		// One listener takes both transport errors and refusals.
		super(listener);
		this.listener = listener;
	}

	/**
	 * Any value other than "1" reads as not subscribed; a missing "response" object throws
	 * JSONException.
	 */
	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (response.optBoolean("success"))
		{
			JSONObject r = response.getJSONObject("response");
			// optString turns a missing key into an empty string and the number 1 into "1", so a
			// numeric 1 also reads as subscribed.
			listener.onSuccess("1".equals(r.optString("newsletter")));
		}
		else
		{
			listener.onError(response.optString("description", ""));
		}
	}
}
