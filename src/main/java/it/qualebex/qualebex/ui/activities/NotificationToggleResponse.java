/*
 * Callback for switching notifications on or off; it keeps the requested state so that, on
 * success, it can record it in analytics for a logged-in user, set the global switch to match and
 * start a preferences fetch if possible. An error hides progress and shows a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

public final class NotificationToggleResponse implements CoreController.ParsedResponse<Void> {
    public final NotificationSettingsActivity activity;
    public final boolean enabled;

    public NotificationToggleResponse(NotificationSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onSuccess(Void result) {
        // Analytics is recorded only for a logged-in session, with the session's user and the
        // requested state.
        if (this.activity.session.isLoggedIn()) {
            QualeBexAnalytics.getInstance(this.activity.getApplicationContext()).trackUserNotificationEnabled(QualeBexSession.getInstance(this.activity.getApplicationContext()).getUser(), this.enabled);
        }
        // The switch is set only here, after success, so on an error it keeps its previous state.
        this.activity.globalRow.setSwitchChecked(this.enabled);
        // Progress is hidden here only when fetchPreferencesIfEnabled returns false; a true return
        // leaves the indicator showing.
        if (!this.activity.fetchPreferencesIfEnabled()) {
            NotificationSettingsActivity.hideProgress(this.activity);
        }
    }

    @Override
    public final void onError(String str) {
        NotificationSettingsActivity.hideProgress(this.activity);
        Toast.makeText(this.activity.getContext(), this.activity.getString(AppResources.string.error_loading), Toast.LENGTH_LONG).show();
    }
}
