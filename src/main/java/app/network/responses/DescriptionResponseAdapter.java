/*
 * Adapts a JSON reply with a success flag and a description into calls on a wrapped
 * CoreResponseListener, passing the description on success. Network errors are forwarded
 * unchanged; kind only changes how an unsuccessful reply is handled.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DescriptionResponseAdapter extends CoreResponseListener
{
	public final int kind;
	public final CoreResponseListener listener;

	public DescriptionResponseAdapter(CoreResponseListener listener, int kind)
	{
		this.kind = kind;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		// Both branches do the same thing, so the response must be a JSONObject for every kind.
		switch (kind)
		{
			case 0:
				handleResponse((JSONObject)response);
                break;

			default:
				handleResponse((JSONObject)response);
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		switch (kind)
		{
			case 0:
				listener.onError(error);
                break;

			default:
				listener.onError(error);
		}
	}

	public void handleResponse(JSONObject response) throws JSONException
	{
		switch (kind)
		{
			case 0:
			{
				// in this mode an unsuccessful response is not reported
				if (response.optBoolean("success"))
				{
					listener.onSuccess(response.optString("description", ""));
				}
                break;
			}

			default:
			{
				// For any kind other than 0, a false or missing success flag becomes a VolleyError
				// carrying the description, or an empty message if it is absent.
				if (response.optBoolean("success"))
				{
					listener.onSuccess(response.optString("description", ""));
				}
				else
				{
					listener.onError(new VolleyError(response.optString("description", "")));
				}
			}
		}
	}
}
