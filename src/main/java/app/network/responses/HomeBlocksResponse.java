/*
 * Runs after a first request succeeds and ignores its string result. It launches two controller
 * requests for the same zone URL, the home blocks and the ad home data, as one
 * MultipleCoreRequests batch. Both requests and the listener are handed to ContentWithAdsCombiner,
 * and errors from the first stage go straight to the listener.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

public final class HomeBlocksResponse implements CoreController.ParsedResponse
{
    public final String zoneUrl;
    public final HomeBlockCtrl homeBlockCtrl;
    public final CoreController.ParsedResponse listener;

    public HomeBlocksResponse(HomeBlockCtrl homeBlockCtrl, String zoneUrl, CoreController.ParsedResponse listener)
    {
        this.homeBlockCtrl = homeBlockCtrl;
        this.zoneUrl = zoneUrl;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params)
    {
        String homeUrl = (String)params;

        // Both requests take zoneUrl from the constructor, not the string received in this call.
        MultipleCoreRequests.CtrlRequest getHomeBlocksRequest = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl, "getHomeBlocks", new Object[]{zoneUrl});
        MultipleCoreRequests.CtrlRequest etHomeRequest = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl.ads, "getHome", new Object[]{zoneUrl});
        MultipleCoreRequests rs = new MultipleCoreRequests(new MultipleCoreRequests.CtrlRequest[]{getHomeBlocksRequest, etHomeRequest});
        rs.start(new com.facebook.login.ContentWithAdsCombiner(this, listener, getHomeBlocksRequest, etHomeRequest, 3));
    }

    @Override
    public void onError(String error)
    {
        listener.onError(error);
    }
}
