/*
 * Handles the reply to editing a comment. On success it builds a Comment from the session user,
 * the new text, the returned id and the content id from options, links it to the stored comment,
 * and passes it on; otherwise the description is reported as an error. It extends
 * CoreResponseListener directly and takes no separate error listener.
 */
package app.network.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentUpdateListener extends CoreResponseListener
{
	public final ParsedResponse listener;
	public final String text;
	public final CommentsCtrl ctrl;
	public final CommentsOptions options;
	public final Comment comment;

	public CommentUpdateListener(CommentsCtrl ctrl, ParsedResponse listener, String text, CommentsOptions options, Comment replyTo)
	{
		this.ctrl = ctrl;
		this.listener = listener;
		this.text = text;
		this.options = options;
		comment = replyTo;
	}

	@Override
	public void onError(VolleyError error)
	{
		// A null error message is replaced by the localized saving-error text.
		String message = error.getMessage() == null ? ctrl.getView().getContext().getString(AppResources.string.error_saving) : error.getMessage();
		listener.onError(message);
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		// The raw JSON is logged under the updateComment tag before any checks.
		Log.d("updateComment", json.toString());
		if (json.getBoolean("success"))
		{
			String id = json.getJSONObject("response").getString("id");
			UserModel user = ctrl.getSession().getUser();
			Comment comment = new Comment(user, text, id, this.options.getContentId(), this.comment);
			listener.onSuccess(comment);
		}
		else
		{
			listener.onError(json.getString("description"));
		}
	}
}
