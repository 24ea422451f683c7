package responses;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to comment/user: an author's comments, in the "objects" array. For a signed-in reader
 * the comments controller then adds the reader's reactions to them (without threading them, as
 * they belong to different contents); a guest gets them at once.
 */
public final class AuthorCommentsCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CommentsCtrl commentsCtrl;
	public final CoreController.ParsedResponse<List<Comment>> listener;

	public AuthorCommentsCallback(UserCtrl controller, CoreController.ParsedResponse<?> errorListener, CommentsCtrl commentsCtrl, CoreController.ParsedResponse<List<Comment>> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.commentsCtrl = commentsCtrl;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// A refused call goes to the result listener, not to the error listener given to the
			// base class.
			listener.onError(response.optString("description", ""));
			return;
		}
		List<Comment> comments = new ArrayList<>();
		JSONArray array = response.getJSONArray("objects");
		// Comments keep the order of "objects"; a missing array throws JSONException and nothing
		// is delivered.
		for (int i = 0; i < array.length(); i++)
			comments.add(new Comment(array.getJSONObject(i)));

		// The base URL comes from the first comment's domain, so every comment must share it; an
		// empty list skips the reaction call and is delivered at once.
		if (controller.session.isLoggedIn() && !comments.isEmpty())
			commentsCtrl.getReactions(APICtrl.getBaseUrlFromDomain(comments.get(0).getDomain()), comments, listener, false);
		else
			listener.onSuccess(comments);
	}
}
