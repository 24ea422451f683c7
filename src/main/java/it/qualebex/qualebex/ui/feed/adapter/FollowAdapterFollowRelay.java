/*
 * Relays each follow-list callback, with the same arguments, to the listener of the wrapped
 * EditFollowAdapter, so that a nested follow list reports to the adapter's own listener.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;

public final class FollowAdapterFollowRelay implements EditFollowSearchAdapter.OnFollowClickListener {

    public final EditFollowAdapter followAdapter;

    public FollowAdapterFollowRelay(EditFollowAdapter followAdapter) {
        this.followAdapter = followAdapter;
    }

    @Override
    public void onProfileClick(String userId) {
        // The listener is fetched from the adapter on every call, so it must be set before the
        // first click arrives, or this throws.
        followAdapter.listener.onProfileClick(userId);
    }

    @Override
    public void onFollow(FeedModel item) {
        followAdapter.listener.onFollow(item);
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean isActive) {
        followAdapter.listener.onDisableDislike(dislike, isActive);
    }

    @Override
    public void onUserIgnore(User user, boolean isActive) {
        followAdapter.listener.onUserIgnore(user, isActive);
    }
}
