/*
 * Parses the reply's "objects" array into Channel models that all take the URL given at
 * construction as their base. The finished list goes to the listener in a single onSuccess call.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListByUrlResponse extends CoreDefaultErrorResponseListener
{
    public final String url;
    public final CoreController.ParsedResponse listener;

    public ChannelListByUrlResponse(CoreController.ParsedResponse requestLabel, String url, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        JSONObject jsonObj = (JSONObject)params;
        JSONArray jsonArray = jsonObj.getJSONArray("objects");
        ArrayList<Channel> channels = new ArrayList<Channel>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            // Every channel gets the same base url from the constructor, whatever the entry holds.
            // A missing "objects" key throws before any channel is built.
            Channel channel = new Channel(url, obj, false);
            channels.add(channel);
        }

        listener.onSuccess(channels);
    }
}
