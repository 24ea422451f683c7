/*
 * Loads comment options for one content and section. A successful response is wrapped in a
 * CommentsOptions built from contentId, sectionId and the JSON; otherwise the server's description
 * is reported. Network errors become their message, or a localized saving-error text.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for loading {@code CommentsOptions}
 *
 */
public final class CommentOptionsListener extends CoreDefaultErrorResponseListener
{
	public final ParsedResponse listener;
	public final CommentsCtrl ctrl;
	public final String contentId;
	public final String sectionId;

	public CommentOptionsListener(CommentsCtrl ctrl, ParsedResponse errorListener, ParsedResponse listener, String contentId, String sectionId)
	{
		super(errorListener);
		this.ctrl = ctrl;
		this.listener = listener;
		this.contentId = contentId;
		this.sectionId = sectionId;
	}

	@Override
	public void onError(VolleyError error)
	{
		// The fallback is the same saving-error string used by the create and update listeners.
		String message = error.getMessage() == null ? ctrl.getView().getContext().getString(AppResources.string.error_saving) : error.getMessage();
		listener.onError(message);
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		// getBoolean and getString throw JSONException if "success" is missing or, on failure,
		// "description" is missing, unlike the opt methods used elsewhere.
		if (json.getBoolean("success"))
		{
			CommentsOptions opt = new CommentsOptions(contentId, sectionId, json);
			listener.onSuccess(opt);
		}
		else
		{
			listener.onError(json.getString("description"));
		}
	}
}
