/*
 * Chains a second stage after a first request succeeds and ignores that request's string result.
 * It runs two controller requests together: one for the channel's page of items and one for the
 * channel's ad data. Both requests and the final listener go to ContentWithAdsCombiner, which
 * receives the combined outcome. A failure of the first stage goes straight to the listener.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

public final class ChannelPageResponse implements CoreController.ParsedResponse
{
    public final ChannelCtrl channelCtrl;
    public final Channel channel;
    public final int page;
    public final CoreController.ParsedResponse listener;

    public ChannelPageResponse(ChannelCtrl channelCtrl, Channel channel, int page, CoreController.ParsedResponse listener)
    {
        this.channelCtrl = channelCtrl;
        this.channel = channel;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params)
    {
        String channelHome = (String)params;

        // Each request names its controller method as a string and passes the arguments as an
        // Object array, here the channel and the page number.
        MultipleCoreRequests.CtrlRequest getItemsByPageRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getItemsByPage", new Object[]{channel, page});
        // The channel id is boxed as an Integer for the ad controller's getChannel call.
        MultipleCoreRequests.CtrlRequest getChannelRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl.adCtrl, "getChannel", new Object[]{Integer.valueOf(channel.getId())});
        MultipleCoreRequests rs = new MultipleCoreRequests(new MultipleCoreRequests.CtrlRequest[]{getItemsByPageRequest, getChannelRequest});
        rs.start(new com.facebook.login.ContentWithAdsCombiner(this, getItemsByPageRequest, listener, getChannelRequest, 2));
    }

    @Override
    public void onError(String error)
    {
        listener.onError(error);
    }
}
