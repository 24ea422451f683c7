package it.qualebex.qualebex.ui.feed.holder;

import android.view.ViewGroup;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;

/**
 * A row of one user's activity telling that they commented a content or followed a user. The
 * owner of the profile can also open the row's menu by a long press.
 */
public class FeedProfileCommentHolder extends FeedCommentHolder {

    /**
     * Only the base row setup runs here; the click listeners are set on each bind.
     */
    public FeedProfileCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(parent, listener);
    }

    public void bind(FeedModel feed, boolean profileOwner, boolean showGuestCards) {
        bindRow(feed);
        // A row is a comment when either the API or the action says so. Any other row opens the
        // profile of the object user, and does nothing when there is none.
        boolean comment = feed.getFeedApi() == FeedModel.FeedType.COMMENT || feed.getFeedAction() == FeedModel.FeedAction.COMMENT;
        commentView.setOnClickListener(v -> {
            if (listener == null) return;
            if (comment)
                listener.onShowComment(feed.getFeedApi(), feed.getModelType(), feed.getContentId().getId(), feed.getTitle(), feed.getContentId().getUrl());
            else if (feed.getObject() != null)
                listener.onShowProfile(feed.getObject().getId());
        });
        // Passing null clears a long-press listener left by an earlier bind of this recycled row,
        // so other users' rows get no menu.
        commentView.setOnLongClickListener(profileOwner ? v -> {
            if (listener != null) listener.onTopMenuClick(feed.getFeedApi(), feed.getContentId());
            // Without a listener the long press is reported as not handled.
            return listener != null;
        } : null);
    }
}
