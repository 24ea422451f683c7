/*
 * Handles the reply to creating a comment. On success it builds a local Comment from the session
 * user, the submitted text, the server-assigned id and the content id, links it to the stored
 * comment, and passes it on. Network errors become their message, or a localized saving-error text
 * when the message is null.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentCreateListener extends CoreDefaultErrorResponseListener
{
	public final ParsedResponse listener;
	public final String text;
	public final CommentsCtrl ctrl;
	public final CommentsOptions options;
	public final Comment comment;

	public CommentCreateListener(CommentsCtrl ctrl, ParsedResponse errorListener, ParsedResponse listener,
                                 String text, CommentsOptions options, Comment replyTo)
	{
		super(errorListener);
		this.ctrl = ctrl;
		this.listener = listener;
		this.text = text;
		this.options = options;
		// replyTo is kept as comment and passed as the last Comment constructor argument in
		// onSuccess.
		comment = replyTo;
	}

	@Override
	public void onError(VolleyError error)
	{
		String message = error.getMessage() == null ? ctrl.getView().getContext().getString(AppResources.string.error_saving) : error.getMessage();
		listener.onError(message);
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		Comment comment = null;
		// When the server reports the comment as not visible, the listener receives null instead
		// of a Comment.
		if (json.getJSONObject("response").getBoolean("visible"))
		{
			String id = json.getJSONObject("response").getString("id");
			UserModel user = ctrl.getSession().getUser();
			comment = new Comment(user, text, id, options.getContentId(), this.comment);
		}
		listener.onSuccess(comment);
	}
}
