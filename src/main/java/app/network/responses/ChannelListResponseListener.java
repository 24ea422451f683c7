/*
 * Parses a successful channel-list response into Channel objects and passes the list to the
 * success listener. Failures go through the parent's default error path, using the error listener
 * given to the constructor.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListResponseListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;
	public final Channel channel;

	public ChannelListResponseListener(CoreController.ParsedResponse errorListener, Channel channel, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.channel = channel;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONArray arr = ((JSONObject)response).getJSONArray("objects");
		ArrayList<Channel> channels = new ArrayList<>();
		// A null channel falls back to APICtrl.BASE_URL, so every channel in the list shares one
		// base URL.
		String baseUrl = channel == null ? APICtrl.BASE_URL : channel.getBaseUrl();
		for (int i = 0, l = arr.length(); i < l; i++)
		{
			channels.add(new Channel(baseUrl, arr.getJSONObject(i), false));
		}
		listener.onSuccess(channels);
	}
}
