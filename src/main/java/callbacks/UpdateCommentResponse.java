package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to comment/update from the comments dialog, {success, response{id}, description}: the
 * edited comment is rebuilt from the new text and the signed-in user.
 */
public final class UpdateCommentResponse extends CoreResponseListener<JSONObject>
{
	public final CommentsDialogViewCtrl controller;
	public final CoreController.ParsedResponse<Comment> listener;
	public final String text;
	public final CommentsOptions options;
	public final Comment comment;

	public UpdateCommentResponse(CommentsDialogViewCtrl controller, CoreController.ParsedResponse<Comment> listener, String text, CommentsOptions options, Comment comment)
	{
		this.controller = controller;
		this.listener = listener;
		this.text = text;
		this.options = options;
		this.comment = comment;
	}

	@Override
	public void onError(VolleyError error)
	{
		listener.onError(error.getMessage() == null ? controller.getView().getContext().getString(AppResources.string.error_saving) : error.getMessage());
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		String id = response.getJSONObject("response").getString("id");
		listener.onSuccess(new Comment(controller.getSession().getUser(), text, id, options.getContentId(), comment));
	}
}
