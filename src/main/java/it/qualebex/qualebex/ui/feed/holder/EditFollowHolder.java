/*
 * Binds one followed or followable entry into a list row. A row with a user shows the author image
 * and name, and the object's name or the title is always written. Entries of user type with an
 * object open that profile on tap. The follow button's visibility is fixed per holder when it is
 * built. Its label follows the entry's subscribe flag, and a tap passes the whole entry to the
 * listener.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * One followed or followable entry: its name, and a button to follow or stop following it when
 * subscribing is allowed here. A user entry opens the user's profile.
 */
public class EditFollowHolder extends RecyclerView.ViewHolder {

    public final EditFollowSearchAdapter.OnFollowClickListener listener;
    /**
     * Decides the follow button's visibility for every entry this holder binds.
     */
    public final boolean subscribeEnabled;
    public final ImageViewWithMask avatarView;
    public final QualeBexTextView placeholderNameView;
    public final QualeBexTextView nameView;
    public final QualeBexTextView followButton;

    public EditFollowHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener listener, boolean subscribeEnabled) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_edit_follow, parent, false));
        this.listener = listener;
        this.subscribeEnabled = subscribeEnabled;
        avatarView = itemView.findViewById(AppResources.id.profile_image);
        placeholderNameView = itemView.findViewById(AppResources.id.profile_placeholder_name);
        nameView = itemView.findViewById(AppResources.id.profile_name);
        followButton = itemView.findViewById(AppResources.id.follow_button);
    }

    public void bind(FeedModel feed) {
        if (feed.getUser() != null) {
            FeedHolder.bindUser(feed.getUser(), avatarView, placeholderNameView, nameView);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
            placeholderNameView.setVisibility(View.GONE);
        }
        // The object's name wins over the title; the title is used only when the entry has no
        // object.
        nameView.setText(feed.getObject() != null ? feed.getObject().getName() : feed.getTitle());

        // Users open their profile; tags and zones have none.
        boolean user = FeedModel.getFeedType(FeedModel.FeedType.USER).equals(feed.getTypeName()) && feed.getObject() != null;
        // Passing null clears the click left from a user entry bound earlier, so tag and zone rows
        // do not open a profile.
        itemView.setOnClickListener(user ? v -> listener.onProfileClick(feed.getObject().getId()) : null);

        followButton.setVisibility(subscribeEnabled ? View.VISIBLE : View.GONE);
        // The label names the action a tap would take: unfollow for a subscribed entry, follow
        // otherwise. This holder does not change the label on tap.
        followButton.setText(feed.isSubscribe() ? AppResources.string.unfollow : AppResources.string.follow);
        followButton.setOnClickListener(v -> listener.onFollow(feed));
    }
}
