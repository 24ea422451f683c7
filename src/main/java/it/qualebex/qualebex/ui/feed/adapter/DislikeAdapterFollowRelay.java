/*
 * Relays each follow-list callback, with the same arguments, to the listener of the wrapped
 * EditDislikeAdapter, so that clicks in a nested follow list end up where the dislike adapter's
 * own clicks go.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;

public final class DislikeAdapterFollowRelay implements EditFollowSearchAdapter.OnFollowClickListener {

    public final EditDislikeAdapter dislikeAdapter;

    public DislikeAdapterFollowRelay(EditDislikeAdapter dislikeAdapter) {
        this.dislikeAdapter = dislikeAdapter;
    }

    @Override
    public void onProfileClick(String userId) {
        // The target is looked up through the adapter at every call rather than stored, so
        // replacing the adapter's listener later takes effect here too.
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
