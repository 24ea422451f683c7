package com.facebook.login;

import java.util.List;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

/**
 * Shared combiner of two requests run together: content and its ads. Kind 2 (ChannelPageResponse,
 * items request, listener, ads request) merges a channel page with its ads; kind 3
 * (HomeBlocksResponse, listener, blocks request, ads request) merges the home blocks with theirs.
 * The content is delivered even when the ads fail; without content the listener gets the error.
 */
public final class ContentWithAdsCombiner implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ContentWithAdsCombiner(Object owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean success) {
        // first and second swap roles by kind; any kind other than 2 is read in the kind 3 order.
        MultipleCoreRequests.CtrlRequest contentRequest;
        MultipleCoreRequests.CtrlRequest adsRequest = (MultipleCoreRequests.CtrlRequest) third;
        CoreController.ParsedResponse listener;
        switch (kind) {
            case 2:
                contentRequest = (MultipleCoreRequests.CtrlRequest) first;
                listener = (CoreController.ParsedResponse) second;
                break;
            default:
                listener = (CoreController.ParsedResponse) first;
                contentRequest = (MultipleCoreRequests.CtrlRequest) second;
                break;
        }

        Object content = contentRequest.getResult();
        // Only a null content result is an error here; whether the ads failed never decides it.
        if (content == null) {
            listener.onError(contentRequest.getError());
            return;
        }

        List<AdResponse> ads = (List<AdResponse>) adsRequest.getResult();
        // A null ads result leaves the content as fetched, so a failed ads request costs only the
        // ads.
        if (ads != null) {
            if (kind == 2) {
                // The content result must be a List<Block> in kind 2 and a Home otherwise, or
                // these unchecked casts fail.
                content = AdCtrl.mergeBlocks((List<Block>) content, ads);
            } else {
                content = AdCtrl.mergeBlocks((Home) content, ads);
            }
        }
        listener.onSuccess(content);
    }
}
