/*
 * Wraps the "response" object of a successful reply, together with the ContentId given at
 * construction, in a single Like for the listener. A missing or non-object "response" throws
 * JSONException before the listener is called, and errors use the parent's default handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeResponseListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;
	public final ContentId contentId;

	public LikeResponseListener(CoreController.ParsedResponse errorListener, CoreController.ParsedResponse listener, ContentId contentId)
	{
		super(errorListener);
		this.listener = listener;
		this.contentId = contentId;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject similar  = ((JSONObject)response).getJSONObject("response");
		listener.onSuccess(new Like(contentId, similar));
	}
}
