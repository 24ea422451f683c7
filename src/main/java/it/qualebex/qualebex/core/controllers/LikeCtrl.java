/*
 * Adds, removes and fetches likes and item reactions through the REST layer, with each request
 * carrying the session token. Single operations come in two forms: one takes a Like and reports a
 * Like back, the other takes a raw content id and domain and reports a string. fetchIds groups
 * many content ids by domain and runs one getLikes request per domain through
 * MultipleCoreRequests. MultipleLikesResponse is given the request array and the caller's
 * callback, which expects a single list.
 */
package it.qualebex.qualebex.core.controllers;

import app.network.responses.DescriptionResponseAdapter;
import app.network.responses.DescriptionStringListener;
import app.network.responses.DescriptionTextListener;
import app.network.responses.LikeDisableListener;
import app.network.responses.LikeEnableListener;
import app.network.responses.LikeListFromIdsListener;
import app.network.responses.LikeListListener;
import app.network.responses.LikeResponseListener;
import responses.MultipleLikesResponse;
import app.network.responses.ReactionListener;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeCtrl extends UICtrl
{
    public LikeCtrl(VolleyUi view) {
        super(view);
    }

    // single
    public void addLike(Like like, CoreController.ParsedResponse<Like> callback) {
        // The id and domain come from the Like's ContentId; the Like itself also goes to
        // LikeEnableListener with the callback.
        getRest().addLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeEnableListener(callback, like, callback));
    }

    public void removeLike(final Like like, final CoreController.ParsedResponse<Like> callback) {
        getRest().removeLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeDisableListener(callback, like, callback));
    }

    public void addLike(String contentId, String domain, final CoreController.ParsedResponse<String> callback) {
        getRest().addLike(contentId, domain, getToken(), new DescriptionTextListener(callback, callback));
    }

    public void removeLike(String contentId, String domain, CoreController.ParsedResponse<String> callback) {
        getRest().removeLike(contentId, domain, getToken(), new DescriptionStringListener(callback, callback));
    }

    public void fetchId(ContentId contentId, final CoreController.ParsedResponse<Like> callback) {
        // Fetches the like state of one item, and the ContentId is handed to LikeResponseListener
        // as well.
        getRest().getLike(contentId.getId(), contentId.getDomain(), getToken(), new LikeResponseListener(callback, callback, contentId));
    }

    // multiple
    public void fetchIds(List<ContentId> contentIds, final CoreController.ParsedResponse<List<Like>> callback)
    {
        // domains maps each domain to its ids, and domainIds records domains in first-seen order
        // because HashMap keeps no order; requests are built in that order. For the ids (a,d1),
        // (b,d2), (c,d1), domainIds becomes [d1,d2], d1 maps to [a,c], d2 maps to [b], and two
        // requests are made. Repeated ids stay in the list.
        Map<String, ArrayList<String>> domains = new HashMap<>();
        ArrayList<String> domainIds = new ArrayList<>();

        for(ContentId contentId : contentIds) {
            if(!domains.containsKey(contentId.getDomain())) {
                domains.put(contentId.getDomain(), new ArrayList<>());
                domainIds.add(contentId.getDomain());
            }

            ArrayList<String> items = domains.get(contentId.getDomain());
            if(items != null)
                items.add(contentId.getId());
        }

        // An empty contentIds list gives an empty request array.
        MultipleCoreRequests.CtrlRequest[] req = new MultipleCoreRequests.CtrlRequest[domainIds.size()];
        for (int i=0; i<domainIds.size(); i++) {
            ArrayList<String> domainContents = domains.get(domainIds.get(i));
            // getLikes is named by a string here, so renaming it or changing its parameters is not
            // caught by the compiler. The domain and then its id list follow, matching getLikes'
            // parameter order.
            req[i] = new MultipleCoreRequests.CtrlRequest(this, "getLikes", domainIds.get(i), domainContents);
        }

        new MultipleCoreRequests(req).start(new MultipleLikesResponse(req,callback, 3));
    }

    public void getLikes(String domain, ArrayList<String> contentIds, CoreController.ParsedResponse<ArrayList<Like>> callback) {
        // Each per-domain request from fetchIds ends up here; the ids and the domain are also
        // handed to LikeListFromIdsListener.
        getRest().getLikes(contentIds, domain, getToken(), new LikeListFromIdsListener(callback, contentIds, domain, callback));
    }

    @SuppressWarnings("unused")
    public void getUserLikes(int userId, CoreController.ParsedResponse<List<Like>> callback) {
        // Uses the REST getLikes overload that takes a user id instead of a list of content ids.
        getRest().getLikes(userId, getToken(), new LikeListListener(callback, callback));
    }

    public void addItemReaction(String articleId, final CoreResponseListener<String> callback) {
        getRest().addItemReaction(getToken(), articleId, new DescriptionResponseAdapter(callback, 1));
    }

    public void removeItemReaction(String articleId, final CoreResponseListener<String> callback) {
        getRest().removeItemReaction(getToken(), articleId, new DescriptionResponseAdapter(callback, 0));
    }

    public void getReaction(String commentId,final CoreController.ParsedResponse<Reaction> callback) {
        // ReactionListener gets only the callback, and the caller receives a Reaction.
        getRest().getReaction(getToken(), commentId, new ReactionListener(callback));
    }
}
