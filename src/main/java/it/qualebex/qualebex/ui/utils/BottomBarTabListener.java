/*
 * Routes bottom-bar tab events from a TabLayout to the callbacks held by a BottomBarHandler, and
 * shares state with that handler by writing selectedTab and by reading and clearing
 * suppressSelectCallback. Selecting position 0 to 4 calls one of five click callbacks, and
 * reselecting position 0 or 1 calls a re-click callback. The suppress flag is one-shot: the next
 * select or reselect event skips its callback and clears the flag.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.AppResources;

public final class BottomBarTabListener implements TabLayout.OnTabSelectedListener {
    public final BottomBarHandler handler;

    public BottomBarTabListener(
            BottomBarHandler handler
    ) {
        this.handler = handler;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Both the reselect and select paths consume the flag, so whichever event arrives first
        // clears it.
        if (handler.suppressSelectCallback) {
            handler.suppressSelectCallback = false;
            return;
        }
        int position = tab.getPosition();
        if (position == 0) handler.listener.onNewsReClick();
        if (position == 1) handler.listener.onFeedReClick();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The theme, selectedTab and notifications icon are updated before the suppress check, so
        // they change even for a suppressed selection.
        handler.setTheme(2);
        handler.selectedTab = tab;
        if (tab.getPosition() == 3) {
            // Notifications tab: replace the badge animation with the plain icon
            TabLayout.Tab selected = handler.selectedTab;
            // Tabs without a custom view skip the swap; the icon comes from lightTabIcons at the
            // same index 3.
            if (selected != null && selected.getCustomView() != null) {
                selected.getCustomView().findViewById(AppResources.id.animation_container).setVisibility(View.GONE);
                selected.getCustomView().findViewById(AppResources.id.custom_tab_icon).setVisibility(View.VISIBLE);
                ((ImageView) selected.getCustomView().findViewById(AppResources.id.custom_tab_icon))
                        .setImageResource(BottomBarHandler.lightTabIcons[3]);
            }
        }
        if (handler.suppressSelectCallback) {
            handler.suppressSelectCallback = false;
            return;
        }
        // Positions outside 0 to 4 match no branch and trigger no callback.
        int position = tab.getPosition();
        if (position == 0) handler.listener.onNewsClick();
        if (position == 1) handler.listener.onFeedClick();
        if (position == 2) handler.listener.onChannelClick();
        if (position == 3) handler.listener.onNotificationsClick();
        if (position == 4) handler.listener.onProfileClick();
        tab.getPosition();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
