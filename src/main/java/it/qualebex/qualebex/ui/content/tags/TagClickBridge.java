/*
 * Routes tag clicks to TagsViewController. A title click and a follow or unfollow button click
 * both call toggleSubscription with the bridge's controller, which picks follow or unfollow from
 * the tag's current subscription flag.
 */
package it.qualebex.qualebex.ui.content.tags;

import it.qualebex.qualebex.dataModels.FeedModel;

public final class TagClickBridge implements TagsAdapter.OnTagClickListener
{
    public final TagsViewController controller;

    public TagClickBridge(TagsViewController controller) { this.controller = controller; }

    @Override public final void onFollow(FeedModel item) { TagsViewController.toggleSubscription(controller, item); }
    @Override public final void onTagClick(FeedModel tag) { TagsViewController.toggleSubscription(controller, tag); }
}
