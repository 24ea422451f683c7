/*
 * Reports a comment request's outcome to the listener. A true JSON success flag passes the whole
 * response object on; otherwise the description becomes the error. Network errors become their
 * message, or a localized unknown-error text when the message is null.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class CommentErrorListener extends CoreDefaultErrorResponseListener
{
	public final ParsedResponse listener;
	public final CommentsCtrl ctrl;

	public CommentErrorListener(CommentsCtrl ctrl, ParsedResponse errorListener, ParsedResponse listener)
	{
		super(errorListener);
		this.ctrl = ctrl;
		this.listener = listener;
	}

	@Override
	public void onError(VolleyError error)
	{
		String message = error.getMessage();
		// Only a null message is replaced, so an empty message is passed on unchanged.
		if (message == null)
		{
			message = ctrl.getView().getContext().getString(AppResources.string.unknown_error);
		}
		else
		{
			message = error.getMessage();
		}
		listener.onError(message);
	}

	@Override
	public void onSuccess(Object response)
	{
		JSONObject res = (JSONObject)response;
		if (res.optBoolean("success"))
		{
			listener.onSuccess(res);
		}
		else
		{
			// optString yields an empty string when "description" is absent.
			listener.onError(res.optString("description"));
		}
	}
}
