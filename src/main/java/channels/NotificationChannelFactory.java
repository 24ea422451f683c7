package channels;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Builds the channel the push notifications are posted on (Android 8 and later).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class NotificationChannelFactory {

    /**
     * The id QualeBexMessagingService builds its notifications with.
     */
    public static final String CHANNEL_ID = "my_channel_01";

    /**
     * A high-importance channel, so pushes pop up, vibrating like the notifications themselves.
     */
    public static NotificationChannel createChannel(String name) {
        // Android keeps the settings of an existing channel with this id, so later changes to
        // importance or vibration reach only devices that have not created it yet.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        // Android reads the pattern as off and on times in milliseconds: wait 600, then vibrate
        // 700.
        channel.setVibrationPattern(new long[]{600, 700});
        return channel;
    }
}
