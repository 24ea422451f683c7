package it.qualebex.qualebex.core.models.feed;

import android.content.Context;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;

/**
 * One row of the action sheet about a feed item or its author: what it does and its label.
 */
public class Feed {

    public enum ActionType {
        FOLLOW, UNFOLLOW, BLOCK, UNBLOCK, REPORT, DELETE
    }

    public final ActionType type;
    public final String title;

    public Feed(ActionType type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * The actions on a user: follow, or stop following when already followed, and block.
     */
    public static ArrayList<Feed> getUserTypeItemList(Context context, boolean following) {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(following
                ? new Feed(ActionType.UNFOLLOW, context.getString(AppResources.string.unfollow))
                : new Feed(ActionType.FOLLOW, context.getString(AppResources.string.follow)));
        items.add(new Feed(ActionType.BLOCK, context.getString(AppResources.string.block_user)));
        return items;
    }

    /**
     * The actions on a feed item: deleting it for its author; for the others following or no longer following
     * its author, blocking them, and reporting the item.
     */
    public static ArrayList<Feed> getFeedItemList(Context context, FeedModel feed, boolean own) {
        ArrayList<Feed> items = new ArrayList<>();
        if (own) {
            items.add(new Feed(ActionType.DELETE, context.getString(AppResources.string.feed_delete)));
            return items;
        }
        if (feed.getUser() != null) items.addAll(getUserTypeItemList(context, feed.isSubscribe()));
        items.add(new Feed(ActionType.REPORT, context.getString(AppResources.string.feed_report)));
        return items;
    }

    public ActionType getFeedType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
