package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to a call that switches one dislike or follow on or off: once taken, the preference is
 * marked with the state asked and goes back to the listener.
 */
public abstract class DislikeStateListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<Dislike> listener;
	public final Dislike dislike;
	public final boolean enabled;

	public DislikeStateListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Dislike> listener, Dislike dislike, boolean enabled)
	{
		super(errorListener);
		this.listener = listener;
		this.dislike = dislike;
		this.enabled = enabled;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// A missing "success" counts as refused, and the dislike is left unchanged.
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		// The state changes only after the server took the switch, so a refused call leaves the
		// object as it was.
		dislike.setEnabled(enabled);
		listener.onSuccess(dislike);
	}
}
