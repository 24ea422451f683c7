package responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply of a push call that brings no data back: a reply without success true is reported as an
 * error carrying its description.
 */
public abstract class PushReplyCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<Void> listener;

	public PushReplyCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// optBoolean gives false when "success" is missing or not a boolean, so such a reply
		// counts as failed.
		if (response.optBoolean("success"))
		{
			listener.onSuccess(null);
		}
		else
		{
			// An empty string stands in when the reply has no description.
			listener.onError(response.optString("description", ""));
		}
	}
}
