/*
 * Parses a reaction reply. When the JSON success flag is true, the "response" object becomes a
 * Reaction for the listener; otherwise the description, or an empty string, is reported as an
 * error. Network errors pass on only their message, which can be null.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController.ParsedResponse;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionListener extends CoreResponseListener
{
	public final ParsedResponse listener;

	public ReactionListener(ParsedResponse listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;

		if (json.optBoolean("success"))
		{
			JSONObject r = json.getJSONObject("response");
			Reaction reaction = new Reaction(r);
			listener.onSuccess(reaction);
		}
		else
		{
			String description = json.optString("description", "");
			listener.onError(description);
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		listener.onError(error.getMessage());
	}
}
