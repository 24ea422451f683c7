/*
 * Passes the whole item/delete reply unparsed to the listener when success is true, else the
 * description to onError.
 */
package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to item/delete: the whole reply goes to the listener once the user's item was removed.
 */
public final class DeleteUserItemResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<JSONObject> listener;

	public DeleteUserItemResponse(FeedCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<JSONObject> listener)
	{
		// Transport failures go to the separate errorListener, while refusals go to the result
		// listener.
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// Nothing is read from the reply here, so this method cannot throw JSONException.
		if (response.optBoolean("success"))
			listener.onSuccess(response);
		else
			listener.onError(response.optString("description", ""));
	}
}
