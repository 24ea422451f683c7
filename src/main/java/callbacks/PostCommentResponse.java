package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to comment/create from the comments dialog, {response{visible, id}}: a visible comment is
 * built from the text sent and the signed-in user; one held for moderation gives null.
 */
public final class PostCommentResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CommentsDialogViewCtrl controller;
	public final CoreController.ParsedResponse<Comment> listener;
	public final String text;
	public final CommentsOptions options;
	public final Comment replyTo;

	public PostCommentResponse(CommentsDialogViewCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Comment> listener,
							   String text, CommentsOptions options, Comment replyTo)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
		this.text = text;
		this.options = options;
		this.replyTo = replyTo;
	}

	@Override
	public void onError(VolleyError error)
	{
		listener.onError(error.getMessage() == null ? controller.getView().getContext().getString(AppResources.string.error_saving) : error.getMessage());
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success", true))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		JSONObject created = response.getJSONObject("response");
		Comment comment = null;
		if (created.getBoolean("visible"))
			comment = new Comment(controller.getSession().getUser(), text, created.getString("id"), options.getContentId(), replyTo);
		listener.onSuccess(comment);
	}
}
