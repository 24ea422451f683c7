/*
 * Shows one user from an ignore list, with a button that flips between block and unblock. On bind
 * it decides whether the user is still ignored by searching the list held by the adapter behind
 * the listener. Each tap sends the listener the state from before the tap, then flips the holder's
 * own flag and label.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.DislikeAdapterFollowProxy;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * One ignored user, with a button to stop or start ignoring them again.
 */
public class EditUserDislikeHolder extends RecyclerView.ViewHolder {

    public final EditFollowSearchAdapter.OnFollowClickListener listener;
    public final ImageViewWithMask avatarView;
    public final QualeBexTextView placeholderNameView;
    public final QualeBexTextView nameView;
    public final QualeBexTextView ignoreButton;
    /**
     * Whether the user bound is still ignored.
     */
    public boolean ignored = true;

    public EditUserDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_edit_user_dislike, parent, false));
        this.listener = listener;
        avatarView = itemView.findViewById(AppResources.id.profile_image);
        placeholderNameView = itemView.findViewById(AppResources.id.profile_placeholder_name);
        nameView = itemView.findViewById(AppResources.id.profile_name);
        ignoreButton = itemView.findViewById(AppResources.id.ignore_button);
    }

    public void bind(User user) {
        ignored = isIgnored(user);
        FeedHolder.bindUser(user, avatarView, placeholderNameView, nameView);
        ignoreButton.setText(ignored ? AppResources.string.unblock_user : AppResources.string.block_user);
        itemView.setOnClickListener(v -> listener.onProfileClick(user.getId()));
        ignoreButton.setOnClickListener(v -> {
            // The listener gets the state from before this tap: true when the user was ignored
            // until now.
            listener.onUserIgnore(user, ignored);
            // The flag and label flip here, without any answer from the listener.
            ignored = !ignored;
            ignoreButton.setText(ignored ? AppResources.string.unblock_user : AppResources.string.block_user);
        });
    }

    /**
     * Whether the user is still in the ignore list the row comes from; true when it is not known.
     */
    public boolean isIgnored(User user) {
        // Only that proxy exposes the ignore list; with any other listener the user counts as
        // ignored, matching the field's initial value.
        if (!(listener instanceof DislikeAdapterFollowProxy)) return true;
        // Ids are compared without regard to case. A list entry with no id never matches, and a
        // bound user with a null id matches nothing, which gives false.
        for (User ignoredUser : ((DislikeAdapterFollowProxy) listener).dislikeAdapter.userIgnoreList)
            if (ignoredUser.getId() != null && ignoredUser.getId().equalsIgnoreCase(user.getId())) return true;
        return false;
    }
}
