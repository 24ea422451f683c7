/*
 * Handles the server reply to a newsletter checkbox change: both outcomes enable the checkbox row
 * again, and an error also shows its message in a short toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class NotificationCheckBoxResponse implements CoreController.ParsedResponse<String> {
    public final NotificationSettingsActivity activity;

    public NotificationCheckBoxResponse(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String str) {
        // The reply string is not used on success; only the checkbox's enabled state is restored.
        this.activity.newsLetterRow.setChekBoxEnabled(true);
    }

    @Override
    public final void onError(String str) {
        // The error string is shown as received, and then the checkbox is enabled again.
        Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
        this.activity.newsLetterRow.setChekBoxEnabled(true);
    }
}
