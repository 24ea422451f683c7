/*
 * Stand-in for net.gotev.uploadservice 4.x (not served by the registries here): only the members
 * the app calls. The notification shown while an upload runs, one status per state.
 */
package net.gotev.uploadservice.data;

public class UploadNotificationConfig {
    public final String notificationChannelId;
    public final boolean isRingToneEnabled;
    public final UploadNotificationStatusConfig progress;
    public final UploadNotificationStatusConfig success;
    public final UploadNotificationStatusConfig error;
    public final UploadNotificationStatusConfig cancelled;

    public UploadNotificationConfig(String notificationChannelId, boolean isRingToneEnabled,
                                    UploadNotificationStatusConfig progress, UploadNotificationStatusConfig success,
                                    UploadNotificationStatusConfig error, UploadNotificationStatusConfig cancelled) {
        this.notificationChannelId = notificationChannelId;
        this.isRingToneEnabled = isRingToneEnabled;
        this.progress = progress;
        this.success = success;
        this.error = error;
        this.cancelled = cancelled;
    }
}
