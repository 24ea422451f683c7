/*
 * Switches an action button between its active and deactivated look as the watched text changes:
 * any non-empty text gives the active text color and background, and empty text gives the
 * deactivated pair. Colors and drawables are looked up through the context of the supplied view,
 * so that view must have a context whenever text changes.
 */
package app.qualebex.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class ActivationTextWatcher implements TextWatcher {

    public final QualeBexTextView actionText;
    /**
     * Used only as the source of a Context for the color and drawable lookups; the watcher never
     * changes it.
     */
    public final View contextView;
    public final LinearLayout button;

    public ActivationTextWatcher(QualeBexTextView actionText, View contextView, LinearLayout button) {
        this.actionText = actionText;
        this.contextView = contextView;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks only for emptiness, so a single space already counts as input and activates the
        // button.
        if (!s.toString().isEmpty()) {
            actionText.setTextColor(ContextCompat.getColor(
                    contextView.getContext(), AppResources.color.buttonActiveTextColor));
            button.setBackground(ContextCompat.getDrawable(
                    contextView.getContext(), AppResources.drawable.button_active));
        } else {
            actionText.setTextColor(ContextCompat.getColor(
                    contextView.getContext(), AppResources.color.buttonDeactivatedTextColor));
            button.setBackground(ContextCompat.getDrawable(
                    contextView.getContext(), AppResources.drawable.button_deactivated));
        }
    }
}
