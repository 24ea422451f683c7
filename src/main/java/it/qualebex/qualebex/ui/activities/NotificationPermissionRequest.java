/*
 * Reacts to a notification permission result on the notification settings screen: a grant asks the
 * push controller to enable notifications, with a NotificationEnableResponse wrapping this
 * request, and a denial turns the toggle off and shows a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;

public final class NotificationPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final NotificationSettingsActivity activity;

    @Override
    public final void onPermissionsResult(boolean success) {
        if (success) {
            this.activity.pushNotificationCtrl.enableNotifications(new NotificationEnableResponse(this));
            return;
        }
        // On denial the toggle is set off before the notification_system message is shown.
        this.activity.toggleNotifications(false);
        Toast.makeText(this.activity.getContext(), this.activity.getString(AppResources.string.notification_system), Toast.LENGTH_LONG).show();
    }

    /**
     * The permission names go to the base PermissionRequest; the activity is kept so the result
     * can reach its controller and views.
     */
    public NotificationPermissionRequest(NotificationSettingsActivity activity, String[] permissions) {
        super(permissions);
        this.activity = activity;
    }
}
