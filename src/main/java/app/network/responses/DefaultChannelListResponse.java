/*
 * Converts the "objects" array of a reply into Channel models anchored to a fixed API base URL and
 * forwards the list to the listener. A missing "objects" key throws JSONException, and then
 * nothing is delivered.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultChannelListResponse extends CoreDefaultErrorResponseListener
{
    public final CoreController.ParsedResponse listener;

    public DefaultChannelListResponse(CoreController.ParsedResponse requestLabel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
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
            // All channels share the constant base. An empty array yields an empty list, which is
            // still delivered to the listener.
            Channel channel = new Channel("https://www.news.example/~shared/do/api/mobile-app/", obj, false);
            channels.add(channel);
        }

        listener.onSuccess(channels);
    }
}
