package callbacks;

import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to comment/reaction/add or /remove from the comments dialog: the whole reply goes to the
 * listener when the reaction was taken, else the server's description.
 */
public final class ReactionResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CommentsDialogViewCtrl controller;
	public final CoreController.ParsedResponse<JSONObject> listener;

	public ReactionResponse(CommentsDialogViewCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<JSONObject> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		if (response.optBoolean("success"))
			listener.onSuccess(response);
		else
			listener.onError(response.optString("description", ""));
	}
}
