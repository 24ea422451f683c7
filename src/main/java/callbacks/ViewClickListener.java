package callbacks;

import android.view.View;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * Tap on a notification about a user: on the rows of comment replies and likes (codes 1, 3 and 5)
 * it opens the comment thread at the comment; on their pictures and on follow notifications (the
 * other codes) it opens the profile of the user who acted. The notification is marked read.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final NotificationsAdapter.NotificationsHolder holder;
    /**
     * itemView, not the tapped view, supplies the context for starting screens.
     */
    public final View itemView;
    public final int code;

    public ViewClickListener(NotificationsAdapter.NotificationsHolder holder, View itemView, int code) {
        this.holder = holder;
        this.itemView = itemView;
        this.code = code;
    }

    /**
     * Marks the notification of the tapped row read and gives it back; null when the row is no
     * longer bound.
     */
    public static Notification markRead(NotificationsAdapter.NotificationsHolder holder) {
        NotificationsAdapter adapter = (NotificationsAdapter) holder.getBindingAdapter();
        // getBindingAdapterPosition is negative while the row is unbound or being removed, so a
        // tap then does nothing.
        int position = holder.getBindingAdapterPosition();
        if (adapter == null || position < 0) {
            return null;
        }

        // The holder's position indexes adapter.items directly, so items must match the adapter's
        // order.
        Notification notification = adapter.items.get(position);
        notification.setRead(true);
        // notifyItemChanged redraws only this row, so its read state shows.
        adapter.notifyItemChanged(position);
        return notification;
    }

    @Override
    public void onClick(View v) {
        Notification notification = markRead(holder);
        if (notification == null) {
            return;
        }

        switch (code) {
            case 1:
            case 3:
            case 5:
                ContentNotificationActivity.start(itemView.getContext(), notification.getTitle(), notification.getContentId(),
                        notification.getDestinationCommentId(), AppResources.string.response, notification.getLink());
                break;
            default:
                // A notification with no source user opens nothing, yet it stays marked read.
                if (notification.getSourceUserId() != null && !notification.getSourceUserId().isEmpty()) {
                    PublicProfileActivity.startActivity(itemView.getContext(), notification.getSourceUserId());
                }
                break;
        }
    }
}
