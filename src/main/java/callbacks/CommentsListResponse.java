/*
 * Passes a loaded comment list, or an error, unchanged to a wrapped listener, with no parsing or
 * state of its own.
 */
package callbacks;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Hands the comment thread loaded for the comments dialog to its listener.
 */
public final class CommentsListResponse implements CoreController.ParsedResponse<List<Comment>>
{
	public final CoreController.ParsedResponse<List<Comment>> listener;

	public CommentsListResponse(CoreController.ParsedResponse<List<Comment>> listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(List<Comment> comments)
	{
		// The same list object goes on, not a copy.
		listener.onSuccess(comments);
	}

	@Override
	public void onError(String error)
	{
		listener.onError(error);
	}
}
