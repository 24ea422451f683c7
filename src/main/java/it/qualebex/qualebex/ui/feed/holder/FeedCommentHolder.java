/*
 * Binds an activity row saying that a user commented on a content or subscribed to something. The
 * row counts as a comment when either the action or the API type says so. That choice sets the
 * action label, the subject shown and where a tap on the subject leads. bindRow fills only the
 * text, and bind adds the clicks on the subject and the avatar.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * A row telling what someone did: commented a content, or started following something. A tap on
 * a comment opens the comments of the content; a tap on a follow opens the follower's profile.
 */
public class FeedCommentHolder extends RecyclerView.ViewHolder {

    public final FeedAdapter.OnFeedClickListener listener;
    public final ImageViewWithMask avatarView;
    public final QualeBexTextView placeholderNameView;
    public final QualeBexTextView nameView;
    public final QualeBexTextView actionView;
    public final QualeBexTextView commentView;

    public FeedCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_feed_comment, parent, false));
        this.listener = listener;
        avatarView = itemView.findViewById(AppResources.id.profile_image);
        placeholderNameView = itemView.findViewById(AppResources.id.profile_placeholder_name);
        nameView = itemView.findViewById(AppResources.id.profile_name);
        actionView = itemView.findViewById(AppResources.id.feed_comment_action);
        commentView = itemView.findViewById(AppResources.id.feed_comment_text);
        // The whole row answers like its text.
        itemView.setOnClickListener(new ActivityClickListener(this, 13));
    }

    public void bind(FeedModel feed, boolean userVisible) {
        bindRow(feed);
        // Either signal is enough; an entry with action COMMENT and another API type is still a
        // comment.
        boolean comment = feed.getFeedAction() == FeedModel.FeedAction.COMMENT || feed.getFeedApi() == FeedModel.FeedType.COMMENT;
        // Each tap checks the listener for null. A comment opens its content's comments, any other
        // entry opens the acting user's profile, and an entry with no user does nothing.
        commentView.setOnClickListener(v -> {
            if (listener == null) return;
            if (comment)
                listener.onShowComment(feed.getFeedAction(), feed.getModelType(), feed.getContentId().getId(), feed.getTitle(), feed.getContentId().getUrl());
            else if (feed.getUser() != null)
                listener.onShowProfile(feed.getUser().getId());
        });
        avatarView.setOnClickListener(v -> {
            if (listener != null && feed.getUser() != null) listener.onShowProfile(feed.getUser().getId());
        });
    }

    /**
     * Who did it, what they did, and on what: the content's title or the followed object's name.
     */
    public void bindRow(FeedModel feed) {
        if (feed.getUser() != null) {
            FeedHolder.bindUser(feed.getUser(), avatarView, placeholderNameView, nameView);
        } else {
            // Clearing the name stops a recycled row from showing the previous user's name.
            nameView.setText("");
        }
        boolean comment = feed.getFeedAction() == FeedModel.FeedAction.COMMENT || feed.getFeedApi() == FeedModel.FeedType.COMMENT;
        actionView.setText(comment ? AppResources.string.feed_action_comment : AppResources.string.feed_action_subscribe);
        // For a subscription the followed object's name is shown, or the title when there is no
        // object; comments always show the title.
        String subject = !comment && feed.getObject() != null ? feed.getObject().getName() : feed.getTitle();
        commentView.setText(subject);
        // An empty or missing subject hides the text view, which also removes its tap target.
        commentView.setVisibility(subject == null || subject.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
