/*
 * Connects push notifications to open screens and loads notification pages.
 * onPushNotificationReceived sends a local NEW_NOTIFICATION broadcast when a user is logged in.
 * Screens listen for it through addNotificationReceiver and must remove the same receiver through
 * removeNotificationReceiver. Pages are requested PAGE_SIZE items at a time, and the unread check
 * reuses the first page.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.responses.NotificationListListener;
import app.network.responses.UnreadCountListener;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class NotificationsCtrl extends UICtrl
{
    /**
     * Number of items per page, and also the divisor that turns getPage's item offset into a page
     * index.
     */
    public static final int PAGE_SIZE = 10;

    public NotificationsCtrl(VolleyUi view) {
        super(view);
    }

    public static void onPushNotificationReceived(Context context) {

        // Logged-out users get no broadcast, so open screens are not told about the push.
        if(!QualeBexSession.getInstance(context).isLoggedIn()) {
            return;
        }

        // This action string must match the IntentFilter in addNotificationReceiver, or registered
        // receivers never fire.
        Intent intent = new Intent("NEW_NOTIFICATION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void addNotificationReceiver(BroadcastReceiver broadcastReceiver) {
        // A receiver added here stays registered until removeNotificationReceiver is called with
        // the same object.
        LocalBroadcastManager.getInstance(getView().getContext()).registerReceiver(broadcastReceiver, new IntentFilter("NEW_NOTIFICATION"));
    }

    public void removeNotificationReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(broadcastReceiver);
    }


    public void getPage(int offset, final CoreController.ParsedResponse<List<Notification>> callback) {
        // Offset is an item count turned into a page index by integer division: offset 25 asks for
        // page 2, and offsets 20 to 29 all give the same page.
        // On a first start the guest token may still be on its way, so the page waits for it.
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                getRest().getNotifications(offset/PAGE_SIZE, PAGE_SIZE, token, new NotificationListListener(callback, callback));
            }

            @Override
            public void onError(String error) {
                // A failure to get the token is passed to the page callback, so the caller sees it
                // as a page error.
                callback.onError(error);
            }
        });
    }

    public void haveUnreadNotifications(final CoreController.ParsedResponse<Integer> callback)
    {
        // Offset 0 requests page 0 with PAGE_SIZE items and waits for the token in the same way;
        // UnreadCountListener wraps the caller's Integer callback and serves as the page listener.
        getPage(0, new UnreadCountListener(callback));
    }
}
