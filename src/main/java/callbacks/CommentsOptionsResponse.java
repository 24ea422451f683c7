package callbacks;

import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Keeps the comment options loaded for the comments dialog in its controller, so that its
 * comments can be fetched, then hands them to the listener.
 */
public final class CommentsOptionsResponse implements CoreController.ParsedResponse<CommentsOptions>
{
	public final CommentsDialogViewCtrl controller;
	public final CoreController.ParsedResponse<CommentsOptions> listener;

	public CommentsOptionsResponse(CommentsDialogViewCtrl controller, CoreController.ParsedResponse<CommentsOptions> listener)
	{
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(CommentsOptions options)
	{
		// The options are stored before the listener hears, so it can fetch the comments through
		// the controller right away.
		controller.setCommentOptions(options);
		listener.onSuccess(options);
	}

	@Override
	public void onError(String error)
	{
		// On error the controller keeps the options it had.
		listener.onError(error);
	}
}
