/*
 * Binds one content card of the feed and offers two static helpers that other rows reuse: bindUser
 * for the author avatar and name, and getInfo for the counts line. bindCard fills the views and
 * shows the author header only when the caller allows it and the entry has a user. bind adds the
 * clicks: the card opens the content, the menu icon reports the content id, and the header opens
 * the author's profile.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A content card of the feed: who posted it, its kind and site, its title and how many comments
 * and likes it has. A tap on the card opens the content.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    public final FeedAdapter.OnFeedClickListener listener;
    public final View userContainer;
    public final ImageViewWithMask avatarView;
    public final QualeBexTextView placeholderNameView;
    public final QualeBexTextView nameView;
    public final QualeBexTextView typeView;
    public final QualeBexTextView titleView;
    public final QualeBexTextView infoView;
    public final View menuView;

    public FeedHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_feed, parent, false));
        this.listener = listener;
        userContainer = itemView.findViewById(AppResources.id.feed_content_user_container);
        avatarView = itemView.findViewById(AppResources.id.profile_image);
        placeholderNameView = itemView.findViewById(AppResources.id.profile_placeholder_name);
        nameView = itemView.findViewById(AppResources.id.profile_name);
        typeView = itemView.findViewById(AppResources.id.profile_zone);
        titleView = itemView.findViewById(AppResources.id.feed_content_title);
        infoView = itemView.findViewById(AppResources.id.feed_content_info);
        menuView = itemView.findViewById(AppResources.id.profile_top_menu);
        // The title answers like the rest of the card.
        titleView.setOnClickListener(new ActivityClickListener(this, 15));
    }

    public void bind(FeedModel feed, boolean userVisible) {
        bindCard(feed, userVisible);
        // The URL is read once at bind time and captured; the other values are read again when the
        // card is tapped.
        String url = feed.getContentId().getUrl();
        itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onShowContent(feed.getFeedAction(), feed.getModelType(), feed.getContentId().getId(), feed.getTitle(), url);
        });
        // The menu receives the action and the content id object, not the title or URL.
        menuView.setOnClickListener(v -> {
            if (listener != null)
                listener.onTopMenuClick(feed.getFeedAction(), feed.getContentId());
        });
    }

    /**
     * Fills the card's views; the author header shows only when users are shown and the entry has
     * one.
     */
    public void bindCard(FeedModel feed, boolean userVisible) {
        User user = feed.getUser();
        if (userVisible && user != null) {
            userContainer.setVisibility(View.VISIBLE);
            bindUser(user, avatarView, placeholderNameView, nameView);
            // Set on each visible bind. When the header is hidden the old click stays, but a view
            // that is gone cannot be tapped.
            userContainer.setOnClickListener(v -> {
                if (listener != null) listener.onShowProfile(user.getId());
            });
        } else {
            userContainer.setVisibility(View.GONE);
        }

        typeView.setText(feed.getTypeName());
        titleView.setText(feed.getTitle());
        infoView.setText(getInfo(itemView, feed));
    }

    /**
     * The author's photo, or the initials of the name when there is none.
     */
    public static void bindUser(User user, ImageViewWithMask avatarView, QualeBexTextView placeholderNameView, QualeBexTextView nameView) {
        nameView.setText(user.getName());
        // A non-empty image URL is loaded through a mask with a default picture, and the initials
        // are hidden.
        if (user.getImage() != null && !user.getImage().isEmpty()) {
            placeholderNameView.setVisibility(View.GONE);
            ImageLoader.loadUrlWithMask(user.getImage(), AppResources.drawable.placeholder_mask_35, AppResources.drawable.default_user, avatarView);
        } else {
            // Without a photo the default picture shows under the initials; if the initials helper
            // returns an empty string, the initials view is hidden.
            String initials = UserUtils.getAuthorPlaceholder(user.getName());
            avatarView.setImageResource(AppResources.drawable.default_user);
            placeholderNameView.setVisibility(initials.isEmpty() ? View.GONE : View.VISIBLE);
            placeholderNameView.setText(initials);
        }
    }

    /**
     * "N comments   M likes", leaving out a count of zero.
     */
    public static String getInfo(View view, FeedModel feed) {
        StringBuilder info = new StringBuilder();
        // A count of zero, or a missing reaction, leaves its part out, and labels are lowercased.
        // For example, 3 comments and 0 likes gives "3 comments", and both zero gives an empty
        // string.
        if (feed.getCommentsCount() > 0)
            info.append(feed.getCommentsCount()).append(' ').append(view.getContext().getString(AppResources.string.comments).toLowerCase());
        if (feed.getReaction() != null && feed.getReaction().getReactions() > 0) {
            // The three-space separator is added only after a comments part, so the line never
            // starts with spaces.
            if (info.length() > 0) info.append("   ");
            info.append(feed.getReaction().getReactions()).append(' ').append(view.getContext().getString(AppResources.string.like).toLowerCase());
        }
        return info.toString();
    }
}
