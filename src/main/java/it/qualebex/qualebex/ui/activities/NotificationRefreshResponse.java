/*
 * Callback for a notification refresh request: both outcomes first hide the settings screen's
 * progress, then success updates the today row's state and failure shows the error_loading message
 * in a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

public final class NotificationRefreshResponse implements CoreController.ParsedResponse<Void> {
    public final NotificationSettingsActivity activity;

    public NotificationRefreshResponse(NotificationSettingsActivity notificationSettingsActivity) {
        this.activity = notificationSettingsActivity;
    }

    @Override
    public final void onError(String str) {
        // Progress is hidden before the toast, so a failure does not leave the screen loading.
        NotificationSettingsActivity.hideProgress(this.activity);
        Toast.makeText(this.activity.getContext(), this.activity.getString(AppResources.string.error_loading), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Void result) {
        // The today row is updated only after progress is hidden.
        NotificationSettingsActivity.hideProgress(this.activity);
        this.activity.updateTodayRowState();
    }
}
