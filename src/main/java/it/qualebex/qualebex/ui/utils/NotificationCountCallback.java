/*
 * Shows the notification count as a badge on the bottom bar's notifications tab when a count
 * request succeeds, and ignores errors.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

public final class NotificationCountCallback implements CoreController.ParsedResponse {
    public final BottomBarHandler handler;

    public NotificationCountCallback(
            BottomBarHandler handler
    ) {
        this.handler = handler;
    }

    @Override
    public final void onError(String error) { }

    @Override
    public final void onSuccess(Object object) {
        // object must be a non-null Integer. A count of zero or less returns without touching the
        // tab, so an existing badge stays as it is.
        Integer count = (Integer) object;
        if (count <= 0) return;
        TabLayout.Tab tab = handler.tabLayout.getTabAt(BottomBarHandler.NOTIFICATIONS_INDEX);
        if (tab == null) return;
        View tabView = tab.getCustomView();
        if (tabView != null) {
            AppCompatTextView badge = tabView.findViewById(AppResources.id.notifications_count);
            badge.setText(String.valueOf(count));
            // Only updated when the custom view exists, as checked by the guard above.
            tabView.findViewById(AppResources.id.animation_container).setVisibility(View.VISIBLE);
            // This reverses the swap BottomBarTabListener makes when position 3 is selected.
            tabView.findViewById(AppResources.id.custom_tab_icon).setVisibility(View.GONE);
        }
    }
}
