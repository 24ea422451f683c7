/*
 * Turns a successful reply's "objects" array into Channel objects and hands the whole list to the
 * listener in one call. Every channel gets the same base URL: the base channel's own, or a fixed
 * default when no base channel was given. Error replies are not handled here; the first
 * constructor argument goes to the superclass.
 */
package callbacks;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeaturedChannelListResponse extends CoreDefaultErrorResponseListener
{
    public final Channel baseChannel;
    public final CoreController.ParsedResponse listener;

    public FeaturedChannelListResponse(CoreController.ParsedResponse requestLabel, Channel baseChannel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.baseChannel = baseChannel;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        JSONObject jsonObj = (JSONObject)params;
        // getJSONArray throws JSONException when "objects" is missing, so the listener is then
        // never called. An empty array gives an empty list.
        JSONArray jsonArray = jsonObj.getJSONArray("objects");
        ArrayList<Channel> channels = new ArrayList<Channel>();

        // The base is chosen once, before the loop, so all channels in one reply share it.
        String baseUrl = (baseChannel == null) ? "https://www.news.example/~shared/do/api/mobile-app/" : baseChannel.getBaseUrl();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            Channel channel = new Channel(baseUrl, obj, true);
            channels.add(channel);
        }

        listener.onSuccess(channels);
    }
}
