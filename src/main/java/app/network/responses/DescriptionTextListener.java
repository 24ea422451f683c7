/*
 * Passes the "description" field of a successful JSON reply to the listener, using an empty string
 * when the field is missing. Failures go to the error listener through the parent class.
 */
package app.network.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class DescriptionTextListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;

	public DescriptionTextListener(CoreController.ParsedResponse errorListener, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response)
	{
		listener.onSuccess(((JSONObject)response).optString("description", ""));
	}
}
