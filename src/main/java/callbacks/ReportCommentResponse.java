package callbacks;

import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to comment/report from the comments dialog: the listener gets the server's description,
 * "OK" when it sends none.
 */
public final class ReportCommentResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CommentsDialogViewCtrl controller;
	public final CoreController.ParsedResponse<String> listener;

	public ReportCommentResponse(CommentsDialogViewCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<String> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		if (response.optBoolean("success", true))
			listener.onSuccess(response.optString("description", "OK"));
		else
			listener.onError(response.optString("description", ""));
	}
}
