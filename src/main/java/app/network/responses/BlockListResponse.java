/*
 * Turns a JSON reply into a list of Block items for one channel and hands it to the stored
 * listener. onSuccess reads the "objects" array and wraps each entry as ContentDetails, resolved
 * against the channel's base URL. It picks each block's type from whether the content has a video,
 * then delivers the whole list in one call.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlockListResponse extends CoreDefaultErrorResponseListener
{
    public final Channel channel;
    public final CoreController.ParsedResponse listener;

    public BlockListResponse(CoreController.ParsedResponse requestLabel, Channel channel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        JSONObject jsonObj = (JSONObject)params;
        // getJSONArray throws JSONException when "objects" is missing, so no list is delivered. An
        // empty array still delivers an empty list.
        JSONArray jsonArray = jsonObj.getJSONArray("objects");
        ArrayList<Block> blocks = new ArrayList<Block>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            ContentDetails cd = new ContentDetails(channel.getBaseUrl(), obj);

            // Any content with a non-null video becomes "video-single". Every other entry,
            // including text-only news, becomes "news-single-light".
            String type = (cd.getVideo() != null) ? "video-single" : "news-single-light";

            Block block = new Block(type, new BlockItemNews(channel, cd));
            blocks.add(block);
        }

        listener.onSuccess(blocks);
    }
}
