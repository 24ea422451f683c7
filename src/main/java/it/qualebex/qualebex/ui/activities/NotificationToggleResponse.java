package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/**
 * Callback for turning notifications on or off; enabled is the state that was requested.
 */
public final class NotificationToggleResponse implements CoreController.ParsedResponse<Void> {
    public final NotificationSettingsActivity activity;
    public final boolean enabled;

    public NotificationToggleResponse(NotificationSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onSuccess(Void result) {
        NotificationSettingsActivity notificationSettingsActivity = this.activity;
        // Analytics is only sent for a logged-in user, since it carries that user.
        if (notificationSettingsActivity.session.isLoggedIn()) {
            QualeBexAnalytics.getInstance(notificationSettingsActivity.getApplicationContext()).trackUserNotificationEnabled(QualeBexSession.getInstance(notificationSettingsActivity.getApplicationContext()).getUser(), this.enabled);
        }
        // The switch changes only after the server confirms, so a failure leaves it as it was.
        notificationSettingsActivity.globalRow.setSwitchChecked(this.enabled);
        // When preferences are being fetched, that fetch's callback hides the progress instead of
        // this one.
        if (!notificationSettingsActivity.fetchPreferencesIfEnabled()) {
            NotificationSettingsActivity.hideProgress(notificationSettingsActivity);
        }
    }

    @Override
    public final void onError(String str) {
        NotificationSettingsActivity notificationSettingsActivity = this.activity;
        NotificationSettingsActivity.hideProgress(notificationSettingsActivity);
        Toast.makeText(notificationSettingsActivity.getContext(), notificationSettingsActivity.getString(AppResources.string.error_loading), 1).show();
    }
}
