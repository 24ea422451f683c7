/*
 * Extracts the "description" string from a successful JSON response, using an empty string when it
 * is absent, and passes it to the listener. Errors use the parent's default handling.
 */
package app.network.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class DescriptionStringListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;

	public DescriptionStringListener(CoreController.ParsedResponse errorListener, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response)
	{
		String d = ((JSONObject)response).optString("description", "");
		listener.onSuccess(d);
	}
}
