package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

/**
 * Shared local broadcast receiver; kind 12 reloads the first page of NotificationsFragment when a
 * "NEW_NOTIFICATION" broadcast arrives.
 */
public final class NotificationReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public NotificationReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every kind is handled the same way; target must be a NotificationsFragment, or the cast
        // throws.
        switch (kind) {
            default:
                ((NotificationsFragment) target).getPage(0);
        }
    }
}
