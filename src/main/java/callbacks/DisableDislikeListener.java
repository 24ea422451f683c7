package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to dislike/remove: once taken, the dislike is marked disabled and goes back to the listener.
 */
public final class DisableDislikeListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<Dislike> listener;
	public final Dislike dislike;

	public DisableDislikeListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Dislike> listener, Dislike dislike)
	{
		super(errorListener);
		this.listener = listener;
		this.dislike = dislike;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		dislike.setEnabled(false);
		listener.onSuccess(dislike);
	}
}
