/*
 * Parses the reply's "objects" array into Channel models whose base URL comes from an optional
 * base channel, falling back to a fixed API root. The list is passed to the listener once all
 * entries are built.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListWithBaseResponse extends CoreDefaultErrorResponseListener
{
    public final Channel baseChannel;
    public final CoreController.ParsedResponse listener;

    public ChannelListWithBaseResponse(CoreController.ParsedResponse requestLabel, Channel baseChannel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.baseChannel = baseChannel;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        JSONObject jsonObj = (JSONObject)params;
        JSONArray jsonArray = jsonObj.getJSONArray("objects");
        ArrayList<Channel> channels = new ArrayList<Channel>();

        // Chosen once, before the loop, so every channel shares it. With baseChannel null the
        // fixed root is used; otherwise the base channel's own URL is used.
        String baseUrl = (baseChannel == null) ? "https://www.news.example/~shared/do/api/mobile-app/" : baseChannel.getBaseUrl();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            Channel channel = new Channel(baseUrl, obj, false);
            channels.add(channel);
        }

        listener.onSuccess(channels);
    }
}
