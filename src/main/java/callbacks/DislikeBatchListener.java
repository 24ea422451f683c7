package callbacks;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * End of a batch of dislike or follow changes (kind 0 dislikes set, 1 follows set, 2 dislikes
 * switched): the listener gets, for each change in order, whether the server took it.
 */
public final class DislikeBatchListener implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
	public final MultipleCoreRequests.CtrlRequest[] calls;
	public final CoreController.ParsedResponse<List<Boolean>> listener;
	public final int kind;

	public DislikeBatchListener(MultipleCoreRequests.CtrlRequest[] calls, CoreController.ParsedResponse<List<Boolean>> listener, int kind)
	{
		this.calls = calls;
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void onAllFinished(boolean error)
	{
		List<Boolean> taken = new ArrayList<>();
		for (MultipleCoreRequests.CtrlRequest call : calls)
			taken.add(call.getResult() != null);
		// The listener always gets onSuccess, even when every call failed; the error flag is not
		// read.
		listener.onSuccess(taken);
	}
}
