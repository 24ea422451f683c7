/*
 * Binds a content card in one user's activity list: a tap on the card opens the content through
 * the feed listener, and the menu button is shown only to the profile owner. The title's listener
 * is fixed once in the constructor, while the card and menu listeners are set on every bind so
 * they capture the current feed item.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;

/**
 * A content card of one user's activity. Only the owner of the profile gets the card's menu.
 */
public class FeedProfileHolder extends FeedHolder {

    public FeedProfileHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(parent, listener);
        titleView.setOnClickListener(new ActivityClickListener(this, 17));
    }

    public void bind(FeedModel feed, boolean profileOwner, boolean showGuestCards) {
        bindCard(feed, showGuestCards);
        itemView.setOnClickListener(v -> {
            // With no listener, taps on the card do nothing.
            if (listener != null)
                listener.onShowContent(feed.getFeedApi(), feed.getModelType(), feed.getContentId().getId(), feed.getTitle(), feed.getContentId().getUrl());
        });
        // Hidden with GONE for non-owners, so they cannot reach the menu listener attached just
        // below in either case.
        menuView.setVisibility(profileOwner ? View.VISIBLE : View.GONE);
        menuView.setOnClickListener(v -> {
            if (listener != null)
                listener.onTopMenuClick(feed.getFeedApi(), feed.getContentId());
        });
    }
}
