/*
 * Ignores the response body and, once the request succeeds, sets the stored Like to enabled before
 * handing it to the listener, so callers receive the changed instance. Errors go through the
 * parent's default handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

public final class LikeEnableListener extends CoreDefaultErrorResponseListener
{
	public final Like like;
	public final CoreController.ParsedResponse listener;

	public LikeEnableListener(CoreController.ParsedResponse errorListener, Like like, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.like = like;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response)
	{
		like.setEnabled(true);
		listener.onSuccess(like);
	}
}
