/*
 * Checks a new password as it is typed. One icon turns light blue when the text has at least 8
 * characters, the other when the text passes the password regex, and the submit button becomes
 * active only when both hold. The text is stored in the fragment's password field only when it
 * passes both checks; otherwise that field is set to null, so the fragment can treat a non-null
 * password as accepted.
 */
package app.qualebex.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;

public final class PasswordTextWatcher implements TextWatcher {

    public final CreatePasswordFragment fragment;

    public final ImageView lengthIcon;
    /**
     * Used only for its Context when resolving colors and drawables.
     */
    public final View contextView;
    public final ImageView validityIcon;
    public final QualeBexTextView submitText;
    public final LinearLayout submitButton;

    public PasswordTextWatcher(CreatePasswordFragment fragment, ImageView lengthIcon,
                        View contextView, ImageView validityIcon, QualeBexTextView submitText,
                        LinearLayout submitButton) {
        this.fragment = fragment;
        this.lengthIcon = lengthIcon;
        this.contextView = contextView;
        this.validityIcon = validityIcon;
        this.submitText = submitText;
        this.submitButton = submitButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String passwordText = s.toString();

        // Length is counted in chars: "abcdefg" with 7 leaves the icon deactivated, while
        // "abcdefgh" with 8 colors it.
        lengthIcon.setColorFilter(passwordText.length()  >= 8 ?
            ContextCompat.getColor(contextView.getContext(), AppResources.color.light_blue) :
            ContextCompat.getColor(contextView.getContext(), AppResources.color.buttonDeactivatedTextColor));

        validityIcon.setColorFilter(RegexUtil.isValidPassword(passwordText) ?
            ContextCompat.getColor(contextView.getContext(), AppResources.color.light_blue) :
            ContextCompat.getColor(contextView.getContext(), AppResources.color.buttonDeactivatedTextColor));

        // Recomputes both checks instead of reading the icon state, so the regex runs twice on
        // each edit.
        if (passwordText.length() >= 8
                && RegexUtil.isValidPassword(passwordText)) {
            fragment.password = passwordText;

            submitText.setTextColor(
                    ContextCompat.getColor(contextView.getContext(), AppResources.color.buttonActiveTextColor)
            );

            submitButton.setBackground(
                    ContextCompat.getDrawable(contextView.getContext(), AppResources.drawable.button_active)
            );
        } else {
            // Clearing the password on every failing edit stops an earlier accepted value from
            // staying after the user changes it.
            fragment.password = null;

            submitText.setTextColor(
                    ContextCompat.getColor(contextView.getContext(), AppResources.color.buttonDeactivatedTextColor)
            );

            submitButton.setBackground(
                    ContextCompat.getDrawable(contextView.getContext(), AppResources.drawable.button_deactivated)
            );
        }
    }
}
