/*
 * Hands the whole JSON reply of a sent message to the listener unparsed when success is true;
 * otherwise only the description goes to onError.
 */
package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to user/message: the whole reply goes to the listener once the message was delivered.
 */
public final class SendMessageResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<JSONObject> listener;

	public SendMessageResponse(FeedCtrl controller, CoreController.ParsedResponse<JSONObject> listener)
	{
		// The one listener is also the superclass's error listener, so it gets the reply's outcome
		// as well as whatever the superclass reports.
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// Without success true, even a reply that carries data ends in onError with its
		// description, or an empty string.
		if (response.optBoolean("success"))
			listener.onSuccess(response);
		else
			listener.onError(response.optString("description", ""));
	}
}
