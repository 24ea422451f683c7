/*
 * Checks a password field as the user types on the change-password screen: after each change it
 * tints a length indicator and a validity icon and switches the confirm button between active and
 * deactivated styles. The button is active only when the text has at least 8 characters, passes
 * RegexUtil.isValidPassword and equals the activity's newPasswordField text. Only afterTextChanged
 * does any work; the other two callbacks are empty.
 */
package it.qualebex.qualebex.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;

public final class PasswordTextWatcher implements TextWatcher {
    public final QualeBexTextView buttonLabel;
    public final ChangePasswordActivity activity;
    public final ImageView lengthIndicator;
    public final ImageView validityIcon;

    /**
     * The two icons and the button label are kept so every edit can restyle them without looking
     * them up again.
     */
    public PasswordTextWatcher(ChangePasswordActivity changePasswordActivity, ImageView lengthIndicator, ImageView validityIcon, QualeBexTextView qualeBexTextView) {
        this.activity = changePasswordActivity;
        this.lengthIndicator = lengthIndicator;
        this.validityIcon = validityIcon;
        this.buttonLabel = qualeBexTextView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The whole current text is read after the edit, so each check sees the final value rather
        // than the changed range.
        String text = editable.toString();
        // The length indicator turns light blue at 8 or more characters; e.g. 7 characters keeps
        // the deactivated color, 8 switches it.
        this.lengthIndicator.setColorFilter(ContextCompat.getColor(this.activity.getContext(), text.length() >= 8 ? AppResources.color.light_blue : AppResources.color.buttonDeactivatedTextColor));
        // The validity icon follows only the regex check, independent of length.
        this.validityIcon.setColorFilter(ContextCompat.getColor(this.activity.getContext(), RegexUtil.isValidPassword(text) ? AppResources.color.light_blue : AppResources.color.buttonDeactivatedTextColor));
        // Any single failed check deactivates the button; e.g. a 10-character text that passes the
        // regex but differs from newPasswordField still leaves it deactivated.
        if (text.length() < 8 || !RegexUtil.isValidPassword(text) || !this.activity.newPasswordField.getText().toString().equals(text)) {
            this.buttonLabel.setTextColor(ContextCompat.getColor(this.activity.getContext(), AppResources.color.buttonDeactivatedTextColor));
            this.activity.confirmButtonContainer.setBackground(ContextCompat.getDrawable(this.activity.getContext(), AppResources.drawable.button_deactivated));
            return;
        }
        // Reached only when all three checks pass; label color and button background change
        // together so they stay in step.
        this.buttonLabel.setTextColor(ContextCompat.getColor(this.activity.getContext(), AppResources.color.buttonActiveTextColor));
        this.activity.confirmButtonContainer.setBackground(ContextCompat.getDrawable(this.activity.getContext(), AppResources.drawable.button_active));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
