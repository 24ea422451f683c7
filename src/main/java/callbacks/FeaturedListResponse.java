/*
 * Parses replies the same way as FeaturedChannelListResponse, but without a base channel. Each
 * element of the reply's "objects" array becomes a Channel on the fixed default base URL, and the
 * finished list goes to the listener once.
 */
package callbacks;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeaturedListResponse extends CoreDefaultErrorResponseListener
{
    public final CoreController.ParsedResponse listener;

    public FeaturedListResponse(CoreController.ParsedResponse requestLabel, CoreController.ParsedResponse listener)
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
        // An element that is not a JSON object makes getJSONObject throw, which ends parsing
        // before the listener is reached.
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            Channel channel = new Channel("https://www.news.example/~shared/do/api/mobile-app/", obj, true);
            channels.add(channel);
        }

        listener.onSuccess(channels);
    }
}
