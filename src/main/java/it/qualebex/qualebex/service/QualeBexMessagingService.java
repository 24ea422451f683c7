/*
 * Receives Firebase Cloud Messaging pushes and shows them as system notifications that open
 * MainActivity. onMessageReceived drops everything while PushNotificationCtrl reports
 * notifications as disabled. Only messages with a notification part are shown, with their data map
 * turned into a NotificationEvent. showNotification builds the notification, registers the channel
 * on Android O and later, posts it, and then informs NotificationsCtrl. A new token triggers
 * PushNotificationsSendingTokenService.enableIfNeeded.
 */
package it.qualebex.qualebex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import channels.NotificationChannelFactory;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.Date;

import org.json.JSONObject;

public class QualeBexMessagingService extends FirebaseMessagingService {

    public final void showNotification(NotificationEvent eventData, String title, String body) {
        // The cast keeps only the low 32 bits of the millisecond time and may be negative. The
        // value serves as both the notification id and the PendingIntent request code, so each
        // push gets its own entry and intent.
        int notificationID = (int) new Date().getTime();

        Intent intent = new Intent(this, MainActivity.class);

        if (eventData != null) {
            intent.putExtra("it.qualebex.qualebex.payload.data", eventData);
        }

        // Together these flags make a tap replace any existing task with a fresh MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // From Android 12, a PendingIntent must declare its mutability, so IMMUTABLE is used there
        // and UPDATE_CURRENT is used on earlier versions.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent, flag);

        // A missing title falls back to the app name, or to a fixed literal if the resource lookup
        // throws.
        if (title == null) {
            try {
                title = getString(AppResources.string.app_name);
            }
            catch (Exception ee) {
                title = "BOLOGNA";
            }
        }

        if (body == null) {
            body = "";
        }

        Uri defaultSundOfNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On O and later, the notification is shown only if a channel with this id exists. The
        // vibrate pattern waits 600 ms, then vibrates for 700 ms.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(AppResources.drawable.status_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setVibrate(new long[]{600, 700})
                .setSound(defaultSundOfNotification)
                .setContentIntent(pendingIntent);

        NotificationManager fcmNotification = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Notification channel required since Android Oreo.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelFactory.createChannel(getString(AppResources.string.app_name));
            // Creating an already existing channel does not recreate it, so repeating this for
            // every notification is harmless.
            fcmNotification.createNotificationChannel(channel);
        }

        fcmNotification.notify(notificationID, notificationBuilder.build());

        NotificationsCtrl.onPushNotificationReceived(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        if (!PushNotificationCtrl.isEnabled(this))
            return;

        Log.d("QualebexMessaging", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0)
            Log.d("QualebexMessaging", "Message data payload: " + remoteMessage.getData());

        // Data-only messages without a notification part stop here, and no notification is shown.
        if (remoteMessage.getNotification() != null) {
            Log.d("QualebexMessaging", "Message Notification : " + remoteMessage.getNotification().getTitle());

            try {
                // The data map is turned into JSON text for NotificationEvent.fromJson. Any
                // failure in parsing or showing skips the notification silently.
                JSONObject json = new JSONObject(remoteMessage.getData());
                NotificationEvent eventData = NotificationEvent.fromJson(json.toString());

                showNotification(eventData, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            }
            catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // The new token itself is not passed on. enableIfNeeded enqueues work without an old
        // token, so the worker takes its enable path.
        PushNotificationsSendingTokenService.enableIfNeeded(this);
    }
}
