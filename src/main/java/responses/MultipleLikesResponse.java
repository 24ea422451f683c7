package responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the like lists of the per-site requests of LikeCtrl.fetchIds, in the order of the
 * requests. A site whose request failed adds nothing; when every request failed, the listener
 * gets the first error.
 */
public final class MultipleLikesResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
	public final MultipleCoreRequests.CtrlRequest[] requests;
	public final CoreController.ParsedResponse<List<Like>> listener;
	public final int kind;

	public MultipleLikesResponse(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse<List<Like>> listener, int kind)
	{
		this.requests = requests;
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void onAllFinished(boolean error)
	{
		List<Like> likes = new ArrayList<>();
		String firstError = null;
		// With no requests nothing can fail, so an empty list is delivered as success.
		boolean anyLoaded = requests.length == 0;
		for (MultipleCoreRequests.CtrlRequest request : requests)
		{
			// A null result marks a failed request; the error flag of onAllFinished is not
			// consulted.
			List<Like> result = (List<Like>) request.getResult();
			if (result != null)
			{
				likes.addAll(result);
				anyLoaded = true;
			}
			else if (firstError == null)
			{
				firstError = request.getError();
			}
		}
		if (anyLoaded)
			listener.onSuccess(likes);
		else
			listener.onError(firstError);
	}
}
