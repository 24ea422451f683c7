/*
 * Turns the JSON reply of a content report into a string callback, with the server's description
 * as the message in both outcomes, so the caller can show the same text either way.
 */
package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to item/report: the listener gets the server's description of the report taken.
 */
public final class ReportContentResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<String> listener;

	/**
	 * The errorListener goes to the superclass and may differ from the listener that gets the
	 * outcome read from the reply.
	 */
	public ReportContentResponse(FeedCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<String> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// A missing success key reads as false, so the reply counts as refused; a missing
		// description becomes an empty string.
		if (response.optBoolean("success"))
			listener.onSuccess(response.optString("description", ""));
		else
			listener.onError(response.optString("description", ""));
	}
}
