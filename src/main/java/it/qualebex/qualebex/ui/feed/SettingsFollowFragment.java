/*
 * Builds a menu screen with a centred toolbar and two rows, one for followed tags and one for
 * followed users. Every tap is forwarded to the hosting activity through a listener. The listener
 * is taken from the context at attach time; if the host does not implement it, taps do nothing.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The content manager's menu: the followed tags and the followed users, each opening its own
 * list.
 */
public class SettingsFollowFragment extends CoreFragment {

    public SettingsFollowListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is reassigned on each attach, so a new host replaces the old listener or
        // clears it.
        listener = context instanceof SettingsFollowListener ? (SettingsFollowListener) context : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_settings_follow, container, false);
        // Toolbar setup is skipped when build returns no toolbar for this view.
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(AppResources.string.settings_follow_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
            toolbar.setOnIconClickListener(v -> {
                if (listener != null) listener.onBack();
            });
        }

        UserRowView tagsRow = view.findViewById(AppResources.id.settings_follow_tags);
        UserRowView usersRow = view.findViewById(AppResources.id.settings_follow_users);
        // Both rows call the same method; only the feed type passed, TAG or USER, tells the host
        // which list to open.
        tagsRow.setOnSectionClickListener(v -> {
            if (listener != null) listener.showEditFollow(FeedModel.FeedType.TAG);
        });
        usersRow.setOnSectionClickListener(v -> {
            if (listener != null) listener.showEditFollow(FeedModel.FeedType.USER);
        });
        return view;
    }
}
