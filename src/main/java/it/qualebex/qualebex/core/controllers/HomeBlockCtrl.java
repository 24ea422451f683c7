/*
 * Loads the home blocks of a channel and sends along the session ids that the session keeps,
 * either for the today channel or for the regular home. The two getHomeBlocks overloads differ in
 * whether the id list is cut to 50 and whether a maximum item count is sent. getHomeBlocksWithAds
 * goes through the callback form of getToken. getLatestHomeBlocks sends neither a token nor
 * session ids.
 */
package it.qualebex.qualebex.core.controllers;

import app.network.responses.ChannelListByUrlResponse;
import app.network.responses.HomeBlocksResponse;
import app.network.responses.HomeSessionAltResponse;
import app.network.responses.HomeSessionResponse;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Set;

public class HomeBlockCtrl extends UICtrl
{
    /**
     * Built in the constructor on the same view as this controller.
     */
    public final AdCtrl ads;

    public HomeBlockCtrl(VolleyUi view)
    {
        super(view);
        ads = new AdCtrl(view);
    }

    public void getHomeBlocks(String channelId, CoreController.ParsedResponse<Home> callback) {
        Set<String> homeSessionSet;
        // A null channel id, or one that does not contain TODAY_URL, uses the regular home session
        // set.
        if (channelId != null && channelId.contains(APICtrl.TODAY_URL)) {
            homeSessionSet = getSession().getTodayHomeSessionSet(getView().getContext());
        } else {
            homeSessionSet = getSession().getHomeSessionSet(getView().getContext());
        }
        // With no stored set the method returns before any request, and the callback is never
        // called, so a caller waiting on it gets no answer.
        if (homeSessionSet == null)
            return;

        // Copying the set into a list fixes an order so the tail can be cut below. With 70 ids the
        // list keeps indexes 20 to 69, and which ids those are depends on the set's iteration
        // order.
        ArrayList<String> sessionIds = new ArrayList<>(homeSessionSet);
        // send only the last 50 session ids
        ArrayList<String> lastSessionIds = sessionIds.size() > 50 ? new ArrayList<>(sessionIds.subList(sessionIds.size() - 50, sessionIds.size())) : sessionIds;
        getRest().getHomeBlocks(channelId, getToken(), lastSessionIds, new HomeSessionResponse(this, callback, channelId, callback));
    }

    /**
     * Unlike the overload above, this sends every stored session id, with no cap of 50, plus
     * maxItemCount, and the reply goes to HomeSessionAltResponse. A null set again returns without
     * calling back.
     */
    public void getHomeBlocks(String channelId, Integer maxItemCount, CoreController.ParsedResponse<Home> callback) {
        Set<String> homeSessionSet;
        if (channelId != null && channelId.contains(APICtrl.TODAY_URL)) {
            homeSessionSet = getSession().getTodayHomeSessionSet(getView().getContext());
        } else {
            homeSessionSet = getSession().getHomeSessionSet(getView().getContext());
        }
        if (homeSessionSet == null)
            return;

        ArrayList<String> sessionIds = new ArrayList<>(homeSessionSet);
        getRest().getHomeBlocks(channelId, getToken(), sessionIds, maxItemCount, new HomeSessionAltResponse(this, callback, channelId, callback));
    }

    public void getHomeBlocksWithAds(String channelId, final CoreController.ParsedResponse<Home> callback) {
        // No session ids are read here; HomeBlocksResponse is given this controller and the
        // channel id and is passed to the callback form of getToken.
        getToken(new HomeBlocksResponse(this, channelId, callback));
    }

    public void getLatestHomeBlocks(String url, String limitByContentId, CoreController.ParsedResponse<ArrayList<Channel>> callback) {
        getRest().getLatestHomeBlocks(url, limitByContentId, new ChannelListByUrlResponse(callback, url, callback));
    }
}
