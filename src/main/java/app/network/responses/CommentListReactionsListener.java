/*
 * Parses the "objects" array of a comment-list response into Comment objects. When a user is
 * logged in it asks CommentsCtrl to fetch reactions for them; otherwise it builds the comment tree
 * directly and hands it to the listener. Errors use the parent's default handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListReactionsListener extends CoreDefaultErrorResponseListener
{
	public final CommentsCtrl ctrl;
	public final ParsedResponse listener;
	public final CommentsOptions options;

	public CommentListReactionsListener(CommentsCtrl ctrl, ParsedResponse errorListener, CommentsOptions options, ParsedResponse listener)
	{
		super(errorListener);
		this.ctrl = ctrl;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		ArrayList<Comment> comments = new ArrayList<>();
		JSONArray arr = json.getJSONArray("objects");
		for (int i = 0; i < arr.length(); i++)
		{
			comments.add(new Comment(arr.getJSONObject(i)));
		}
		if (ctrl.getSession().isLoggedIn())
		{
			// In the logged-in path the listener is passed to getReactions, so this class does not
			// call it itself.
			ctrl.getReactions(options.getBaseUrl(), comments, listener);
		}
		else
		{
			listener.onSuccess(CommentsCtrl.buildCommentTree(ctrl, comments));
		}
	}
}
