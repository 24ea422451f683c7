/*
 * Keeps one LikeStatus per content id for a screen, in step with the server and with other
 * controllers. fetchAll and toggle mark an existing status as loading, notify its listeners and
 * broadcast LIKES_CHANGE. The response classes then call applyLike, which stores the like, ends
 * loading and broadcasts again. The constructor registers a LikesReceiver for LIKES_CHANGE, which
 * destroy must unregister. Reaction and user-like calls pass through to LikeCtrl inside small
 * wrapper responses.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import receivers.LikesReceiver;

import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LikesViewCtrl {
    /**
     * The counter is shared by all controllers. Because ++nextId increments first, the first
     * controller gets id 2, the next 3, and so on.
     */
    public static int nextId = 1;
    public final int id = ++nextId;
    public final LikeCtrl likeCtrl;
    /**
     * Each method here adds a status only after findStatus finds none for that content, so there
     * is at most one status per content. Duplicate ids in fetchAll hit the loading check and are
     * skipped.
     */
    public final ArrayList<LikeStatus> statuses = new ArrayList<>();
    /**
     * This receiver is registered in the constructor and unregistered in destroy.
     */
    public final LikesReceiver likesReceiver = new LikesReceiver(this, 11);

    public LikesViewCtrl(CoreActivity activity) {
        likeCtrl = new LikeCtrl(activity);
        // LocalBroadcastManager keeps one instance per application, so destroy can unregister
        // through a different context.
        LocalBroadcastManager.getInstance(activity).registerReceiver(likesReceiver, new IntentFilter("LIKES_CHANGE"));
    }

    public static LikeStatus applyLike(LikesViewCtrl likesViewCtrl, Like like) {
        LikeStatus likeStatus = likesViewCtrl.findStatus(like.getId());

        if (likeStatus == null) {
            likeStatus = new LikeStatus(like.getId());
            likesViewCtrl.statuses.add(likeStatus);
        }

        // Loading ends before listeners and the broadcast run, so they see a settled status.
        likeStatus.loading = false;

        // The like is stored only when its id equals the status's content field; loading ends
        // either way.
        if(like.getId().equals(likeStatus.content))

        likeStatus.like = like;

        // Listeners on this controller are told first, then other controllers through the
        // broadcast.
        likeStatus.notifyListeners();
        likesViewCtrl.broadcastStatus(likeStatus);

        return likeStatus;
    }

    public final void broadcastStatus(LikeStatus status) {
        Intent intent = new Intent("LIKES_CHANGE");
        // controllerId carries this controller's id, so a receiver can tell which controller sent
        // the change.
        intent.putExtra("controllerId", id);
        intent.putExtra("id", status.getContent());
        intent.putExtra("like", status.getLike());
        intent.putExtra("loading", status.isLoading());

        LocalBroadcastManager.getInstance(likeCtrl.getView().getContext()).sendBroadcast(intent);
    }

    public void addItemReaction(String idContent, CoreResponseListener<String> listener) {
        this.likeCtrl.addItemReaction(idContent, new ReactionListener(listener, 0));
    }

    /**
     * Returns the first status whose content equals the given id, or null. The found check stops
     * the loop at the first match.
     */
    public final LikeStatus findStatus(ContentId content) {
        Iterator<LikeStatus> it = statuses.iterator();
        LikeStatus found = null;

        while (it.hasNext() && found == null) {
            LikeStatus likeStatus = it.next();
            if (likeStatus.getContent().equals(content)) {
                found = likeStatus;
            }
        }

        return found;
    }

    /**
     * Each status's listeners are emptied before the list, so notifyListeners on a dropped status
     * reaches no one.
     */
    public void clear() {

        Iterator<LikeStatus> it = statuses.iterator();
        while (it.hasNext()) {
            LikeStatus likeStatus = it.next();
            likeStatus.listeners.clear();
        }

        statuses.clear();

    }


    public interface LikesContainer {
        LikesViewCtrl getLikesViewCtrl();
    }


    /**
     * Call this when the owner is done. It empties the statuses and removes the receiver
     * registered in the constructor.
     */
    public void destroy() {

        clear();
        LocalBroadcastManager.getInstance(likeCtrl.getView().getContext()).unregisterReceiver(likesReceiver);
    }

    /**
     * Builds one fetchIds request. For example, ids A (loading), B (settled) and C (unknown) fetch
     * only B and C. A stays out because a request for it is already out. B is set to loading,
     * notified and broadcast. C gets a new loading status with no notification. An empty toFetch
     * is still sent.
     */
    public void fetchAll(List<ContentId> ids) {
        List<ContentId> toFetch = new ArrayList<>();

        for (ContentId id : ids) {
            LikeStatus status = findStatus(id);

            if (status != null) {
                if (status.isLoading()) {
                    continue;
                }

                // Update for loading on status
                LikeStatus like = findStatus(id);
                if (like != null) {
                    like.loading = true;
                    like.notifyListeners();
                    broadcastStatus(like);
                }
            } else {
                // A new status starts as loading, so toggle ignores it until the fetch reply
                // applies it.
                status = new LikeStatus(id);
                status.loading = true;
                statuses.add(status);
            }

            toFetch.add(id);
        }

        LikesFetchResponse likesFetchResponse = new LikesFetchResponse(this);
        likeCtrl.fetchIds(toFetch, likesFetchResponse);
    }

    public void retriveStatus(ContentDetails contentDetails) {
        retriveStatus(new ContentId(contentDetails));
    }

    /**
     * Returns the status at once. An unknown id gets a new loading status. A request is sent only
     * while the status is loading, so a settled status is served from memory. A loading one
     * triggers another fetch, even if an earlier fetch is still out.
     */
    public LikeStatus retriveStatus(ContentId id) {
        LikeStatus status = findStatus(id);

        if (status == null) {
            status = new LikeStatus(id);
            status.loading = true;
            statuses.add(status);
        }

        if (status.isLoading()) {
            LikeFetchResponse like = new LikeFetchResponse(this, id);
            likeCtrl.fetchId(id, like);
        }

        return status;
    }

    public void getReaction(String idContent, CoreController.ParsedResponse<Reaction> response) {
        this.likeCtrl.getReaction(idContent, new ReactionResponse(response));
    }

    public void removeItemReaction(String idContent, CoreResponseListener<String> listener) {
        this.likeCtrl.removeItemReaction(idContent, new ReactionListener(listener, 1));
    }

    public void retriveUserLikes(int count, CoreController.ParsedResponse<List<LikeStatus>> response) {
        this.likeCtrl.getUserLikes(count, new UserLikesResponse(this, response));
    }

    /**
     * response may be null, because ToggleLikeResponse checks it before each call.
     */
    public void toggle(LikeStatus likeStatus, @Nullable CoreController.ParsedResponse<Like> response) {
        // Clicks while a request is out, or on a status this controller does not hold, do nothing.
        if (likeStatus.isLoading() || findStatus(likeStatus.getContent()) == null) {
            return;
        }

        // Update for loading on status
        LikeStatus status = findStatus(likeStatus.getContent());
        if (status != null) {
            status.loading = true;
            status.notifyListeners();
            broadcastStatus(status);
        }

        ToggleLikeResponse toggleResp = new ToggleLikeResponse(this, response, likeStatus);

        // haveLike is read before any reply arrives and decides whether the like is removed or
        // added.
        if (likeStatus.haveLike()) {
            likeCtrl.removeLike(likeStatus.getLike(), toggleResp);
        } else {
            likeCtrl.addLike(likeStatus.getLike(), toggleResp);
        }
    }
}
