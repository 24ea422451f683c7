/*
 * First stage of loading a feed's reactions. On success it ignores the string result and asks the
 * REST controller, with the controller's token, for the reactions of this feed. A
 * MultiModeResponse in mode 0 handles that reply and reads this object's feed and listener fields
 * to finish.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

public final class FeedReactionResponse implements CoreController.ParsedResponse
{
    public final CoreResponseListener listener;
    public final FeedCtrl feedCtrl;
    public final FeedModel feed;

    public FeedReactionResponse(FeedCtrl feedCtrl, FeedModel feed, CoreResponseListener listener)
    {
        this.feedCtrl = feedCtrl;
        this.feed = feed;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params)
    {
        String json = (String)params;

        // Mode 0 makes MultiModeResponse cast its target back to FeedReactionResponse, so the
        // target must be this object.
        MultiModeResponse reactionListener = new MultiModeResponse(this, 0);
        APICtrl rest = feedCtrl.getRest();
        rest.getReaction(feedCtrl.getToken(), feed.getId(), reactionListener);
    }

    @Override
    public void onError(String error)
    {}
}
