/*
 * Reacts to the reply for the notification preferences on NotificationSettingsActivity. Either way
 * it hides the progress and refreshes the today row, and an error also shows a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

/**
 * Callback for fetching the notification preferences; progress is hidden whatever the outcome.
 */
public final class FetchPreferencesCallback implements CoreController.ParsedResponse<Void> {
    public final NotificationSettingsActivity activity;

    public FetchPreferencesCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        NotificationSettingsActivity.hideProgress(this.activity);
        // The row is refreshed only after the progress is hidden, so it is updated the same way
        // whether the request succeeded or failed.
        this.activity.updateTodayRowState();
    }

    @Override
    public final void onError(String str) {
        NotificationSettingsActivity.hideProgress(this.activity);
        this.activity.updateTodayRowState();
        Toast.makeText(this.activity.getContext(), this.activity.getString(AppResources.string.error_loading), Toast.LENGTH_LONG).show();
    }
}
