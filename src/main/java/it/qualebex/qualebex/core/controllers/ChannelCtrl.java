/*
 * Requests channel lists and channel contents from the REST client. Each method wraps the caller's
 * ParsedResponse in a response class that suits the list kind and makes one rest call. The list
 * kinds are plain, sub-channels of a parent, featured, dossier and blocks, and the caller's
 * listener is passed to that class twice. Item pages either use the token already held or, with
 * ads, first fetch a token and carry on in ChannelPageResponse.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.network.responses.ChannelListFromObjectsResponse;
import app.network.responses.ChannelListWithBaseResponse;
import app.network.responses.ChannelPageResponse;
import app.network.responses.BlockListResponse;
import callbacks.FeaturedListResponse;
import callbacks.FeaturedChannelListResponse;
import app.network.responses.DefaultChannelListResponse;
import app.network.responses.ChannelListResponseListener;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class ChannelCtrl extends UICtrl {

    /**
     * First page number, used when no page is given.
     */
    public  static final Integer PAGE_START = 1;
    /**
     * Ad controller on the same VolleyUi, created once per ChannelCtrl.
     */
    public  final        AdCtrl  adCtrl;

    public ChannelCtrl(VolleyUi volleyUi) {
        super(volleyUi);
        adCtrl = new AdCtrl(volleyUi);
    }

    public void getChannels(CoreController.ParsedResponse<List<Channel>> parsed) {
        ChannelListFromObjectsResponse listener = new ChannelListFromObjectsResponse(parsed, parsed);
        rest.getChannels(null, listener);
    }

    /**
     * A null parent sends a null URL, just as the no-argument form does. The difference is that
     * ChannelListWithBaseResponse parses the result with the parent attached.
     */
    public void getChannels(@Nullable Channel parent, CoreController.ParsedResponse<List<Channel>> parsed) {
        String url = null;

        if (parent != null) {
            url = parent.getSubChannelsUrl();
        }

        ChannelListWithBaseResponse listener = new ChannelListWithBaseResponse(parsed, parent, parsed);
        rest.getChannels(url, listener);
    }

    public void getFeaturedList(CoreController.ParsedResponse<List<Channel>> parsed) {
        FeaturedListResponse listener = new FeaturedListResponse(parsed, parsed);
        rest.getFeaturedList(listener);
    }

    /**
     * Same request as the one-argument form; only the listener differs, since it also carries the
     * featured channel.
     */
    public void getFeaturedList(Channel featured, CoreController.ParsedResponse<List<Channel>> parsed) {
        FeaturedChannelListResponse listener = new FeaturedChannelListResponse(parsed, featured, parsed);
        rest.getFeaturedList(listener);
    }

    public void getDossierList(CoreController.ParsedResponse<List<Channel>> parsed) {
        DefaultChannelListResponse listener = new DefaultChannelListResponse(parsed, parsed);
        rest.getDossierList(listener);
    }

    /**
     * Same dossier request as above; ChannelListResponseListener also receives the dossier
     * channel.
     */
    public void getDossierList(Channel dossier, CoreController.ParsedResponse<List<Channel>> parsed) {
        ChannelListResponseListener listener = new ChannelListResponseListener(parsed, dossier, parsed);
        rest.getDossierList(listener);
    }

    public void getItemsByPage(Channel channel, CoreController.ParsedResponse<List<Block>> listener) {
        getItemsByPage(channel, PAGE_START, listener);
    }

    /**
     * The token is read synchronously from getToken(), and the content URL is resolved by parse()
     * before the call.
     */
    public void getItemsByPage(Channel channel, Integer pageToken, CoreController.ParsedResponse<List<Block>> listener) {
        String contentUrl = channel.getContentUrl().parse();
        String userToken  = getToken();

        BlockListResponse responseListener = new BlockListResponse(listener, channel, listener);
        rest.getChannelItems(contentUrl, userToken, pageToken, responseListener);
    }

    /**
     * Unlike getItemsByPage, this first fetches the token asynchronously. ChannelPageResponse
     * holds the channel and the page number to continue from.
     */
    public void getItemsWithAds(Channel channel, int pageToken, CoreController.ParsedResponse<List<Block>> listener) {
        ChannelPageResponse tokenListener = new ChannelPageResponse(this, channel, pageToken, listener);
        getToken(tokenListener);
    }

}
