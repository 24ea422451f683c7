/*
 * After each edit of its own field, it reads the other field through otherInput and switches the
 * button's text color and container background between the active and the deactivated resources.
 * It keeps no state besides these views.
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

/**
 * Same rule as PasswordTextWatcher: the button is active only while both this field and the second
 * input have text.
 */
public final class EmailTextWatcher implements TextWatcher {
    /**
     * Read afresh on each edit, so a change made only in this input does not update the button
     * unless that input has its own watcher.
     */
    public final AppCompatEditText otherInput;
    public final QualeBexTextView buttonText;
    /**
     * Used only for its context, to resolve the colors and drawables.
     */
    public final View rootView;
    public final LinearLayout buttonContainer;

    public EmailTextWatcher(AppCompatEditText appCompatEditText, QualeBexTextView qualeBexTextView, View view, LinearLayout linearLayout) {
        this.otherInput = appCompatEditText;
        this.buttonText = qualeBexTextView;
        this.rootView = view;
        this.buttonContainer = linearLayout;
    }

    // The button is active only when both this field and the other input contain text
    @Override
    public final void afterTextChanged(Editable editable) {
        // getText can be null, so it is checked before toString. Text made only of spaces still
        // counts as filled.
        if (!editable.toString().isEmpty() && this.otherInput.getText() != null && !this.otherInput.getText().toString().isEmpty()) {
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonActiveTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_active));
        } else {
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonDeactivatedTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_deactivated));
        }
    }

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i5, int i6) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i4, int i5) {
    }
}
