package callbacks;

import android.view.View;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * Tap on a notification about a content (kind 0 a news, kind 1 a like to the user's content):
 * the notification is marked read and the content opened.
 */
public final class HolderClickListener implements View.OnClickListener {

    public final NotificationsAdapter.NotificationsHolder holder;
    public final int kind;

    public HolderClickListener(NotificationsAdapter.NotificationsHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The row is marked read and redrawn before the content opens.
        Notification notification = ViewClickListener.markRead(holder);
        // A row that is no longer bound opens nothing and marks nothing read.
        if (notification == null) {
            return;
        }

        // 8 is the source of contents opened from another screen's item.
        ContentActivity.openUrl(notification.getContentId().getUrl(), 8, v.getContext());
    }
}
