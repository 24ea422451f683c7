/*
 * Checks the sign-up e-mail field after every edit and mirrors the result in two places: the
 * owning fragment's email field, which it reaches through the adapter, and the look of the confirm
 * button. A valid address is stored and the button is drawn active. Any other text sets the email
 * to null and draws the button deactivated, so a non-null email on the fragment always holds the
 * last valid input.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;

public final class EmailWatcher implements TextWatcher {
    public final View rootView;
    public final QualeBexTextView buttonText;
    public final LinearLayout buttonContainer;
    public final SignUpWithEmailFragment.SignUpWithEmailAdapter adapter;

    public EmailWatcher(SignUpWithEmailFragment.SignUpWithEmailAdapter signUpWithEmailAdapter, QualeBexTextView qualeBexTextView, View view, LinearLayout linearLayout) {
        this.adapter = signUpWithEmailAdapter;
        this.buttonText = qualeBexTextView;
        this.rootView = view;
        this.buttonContainer = linearLayout;
    }

    // Stores the e-mail when it is valid, otherwise clears it
    @Override
    public final void afterTextChanged(Editable editable) {
        // The fragment is read through the adapter on each call instead of being stored, so the
        // watcher always writes to the adapter's current fragment.
        SignUpWithEmailFragment signUpWithEmailFragment = this.adapter.fragment;
        if (RegexUtil.isValidEmail(editable.toString())) {
            signUpWithEmailFragment.email = editable.toString();
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonActiveTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_active));
            return;
        }
        // Clearing to null matters when a valid address is edited into an invalid one, for example
        // by deleting the domain; without it the old valid value would stay on the fragment.
        signUpWithEmailFragment.email = null;
        this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonDeactivatedTextColor));
        this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_deactivated));
    }

    /**
     * The before and on-change callbacks stay empty because validation needs only the finished
     * text.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i5, int i6) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i4, int i5) {
    }
}
