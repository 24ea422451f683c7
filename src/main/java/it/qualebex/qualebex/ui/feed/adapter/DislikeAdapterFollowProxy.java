/*
 * Passes every follow-list callback, unchanged, to the listener held by an EditDislikeAdapter, so
 * that rows of a nested follow list report to the same listener as the dislike adapter itself.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;

public final class DislikeAdapterFollowProxy implements EditFollowSearchAdapter.OnFollowClickListener {

    public final EditDislikeAdapter dislikeAdapter;

    public DislikeAdapterFollowProxy(EditDislikeAdapter dislikeAdapter) {
        this.dislikeAdapter = dislikeAdapter;
    }

    @Override
    public void onProfileClick(String userId) {
        // The adapter's listener field is read on each call, so a listener set after this object
        // is built is still reached; a null listener throws here.
        dislikeAdapter.listener.onProfileClick(userId);
    }

    @Override
    public void onFollow(FeedModel item) {
        this.dislikeAdapter.listener.onFollow(item);
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean isActive) {
        this.dislikeAdapter.listener.onDisableDislike(dislike, isActive);
    }

    @Override
    public void onUserIgnore(User user, boolean isActive) {
        this.dislikeAdapter.listener.onUserIgnore(user, isActive);
    }
}
