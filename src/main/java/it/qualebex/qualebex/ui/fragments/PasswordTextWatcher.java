/*
 * Keeps a button's look in step with two text fields. After every edit of the field it watches, it
 * shows the active colour and background only when that field and otherInput both hold text;
 * otherwise it shows the deactivated ones. Only afterTextChanged does work.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class PasswordTextWatcher implements TextWatcher {
    /**
     * The second field of the pair. This watcher runs only on edits of its own field, so for the
     * button to also follow edits of this one, that field needs a watcher of its own.
     */
    public final AppCompatEditText otherInput;
    public final QualeBexTextView buttonText;
    /**
     * Used only for its Context, to resolve the colour and drawable resources.
     */
    public final View rootView;
    public final LinearLayout buttonContainer;

    public PasswordTextWatcher(AppCompatEditText otherInput, QualeBexTextView buttonText, View rootView, LinearLayout buttonContainer) {
        this.otherInput = otherInput;
        this.buttonText = buttonText;
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
    }

    // The button is active only when both this field and the other input contain text
    @Override
    public final void afterTextChanged(Editable editable) {
        // A null getText on the other field counts as empty. For example, "abc" here with nothing
        // there gives the deactivated look, and typing anything there later changes nothing until
        // this field is edited again.
        if (!editable.toString().isEmpty() && this.otherInput.getText() != null && !this.otherInput.getText().toString().isEmpty()) {
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonActiveTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_active));
        } else {
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonDeactivatedTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_deactivated));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i5, int i6) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i4, int i5) {
    }
}
