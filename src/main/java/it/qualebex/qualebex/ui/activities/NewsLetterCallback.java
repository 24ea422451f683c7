package it.qualebex.qualebex.ui.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

/**
 * Callback for the current newsletter subscription; it sets the checkbox and enables it.
 */
public final class NewsLetterCallback implements CoreController.ParsedResponse<Boolean> {
    /**
     * The screen whose newsletter row is updated; the callback holds it until the answer arrives.
     */
    public final NotificationSettingsActivity activity;

    public NewsLetterCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Boolean subscribed) {
        // The listener is detached while the loaded value is set, so it is not sent back.
        this.activity.newsLetterRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
        // A null answer counts as not subscribed.
        this.activity.newsLetterRow.setSwitchChecked(subscribed != null && subscribed);
        this.activity.newsLetterRow.setCheckBoxOnChange(this.activity);
        // Enabled only after the server value is shown, so the user never toggles a state that is
        // not yet known.
        this.activity.newsLetterRow.setChekBoxEnabled(true);
    }

    @Override
    public final void onError(String str) {
        // The checkbox stays disabled, since its state is unknown.
        Toast.makeText(this.activity.getContext(), this.activity.getString(AppResources.string.error_loading), Toast.LENGTH_LONG).show();
    }
}
