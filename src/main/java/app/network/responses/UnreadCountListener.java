/*
 * Counts the notifications not marked as read in a list received from an earlier listener, and
 * sends the count to the wrapped callback. Errors are passed on unchanged.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Listener used to count the unread notifications.
 */
public final class UnreadCountListener implements CoreController.ParsedResponse {

    public final CoreController.ParsedResponse callback;

    public UnreadCountListener(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        int count = 0;
        // The response must be a List of Notification objects; any other type makes this cast
        // fail.
        final List<Notification> notificationList = (List<Notification>) response;
        // With three notifications of which one is read, count ends at 2; an empty list gives 0.
        for (Notification notification : notificationList) {
            if (!notification.isRead())
                count++;
        }

        callback.onSuccess(count);
    }

    @Override
    public void onError(String error) {
        // The error string is forwarded unchanged, with no counting.
        callback.onError(error);
    }
}
