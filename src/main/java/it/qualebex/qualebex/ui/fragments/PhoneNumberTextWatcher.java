/*
 * Checks the phone number typed in the sign-in form. After each edit, a number that passes
 * RegexUtil is saved, without spaces, into the savedValue of the fragment that owns the adapter,
 * and the button is styled active. Any other text clears savedValue and styles the button
 * deactivated.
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

public final class PhoneNumberTextWatcher implements TextWatcher {
    public final View rootView;
    public final QualeBexTextView buttonText;
    public final LinearLayout buttonContainer;
    /**
     * Used only to reach its fragment, whose savedValue holds the number read from this field.
     */
    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;

    public PhoneNumberTextWatcher(SignInWithEmailFragment.SignInWithEmailAdapter signInWithEmailAdapter, QualeBexTextView qualeBexTextView, View view, LinearLayout linearLayout) {
        this.adapter = signInWithEmailAdapter;
        this.buttonText = qualeBexTextView;
        this.rootView = view;
        this.buttonContainer = linearLayout;
    }

    // Stores the number without spaces when it is valid, otherwise clears it
    @Override
    public final void afterTextChanged(Editable editable) {
        // The fragment is read from the adapter on each edit instead of being kept in a field.
        SignInWithEmailFragment signInWithEmailFragment = this.adapter.fragment;
        if (RegexUtil.isValidPhoneNumber(editable.toString())) {
            // Spaces are taken out only after the check passes; if "333 1234" passes, the stored
            // value is "3331234".
            signInWithEmailFragment.savedValue = editable.toString().replace(" ", "");
            this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonActiveTextColor));
            this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_active));
            // The early return keeps the clearing and deactivating steps below from running for a
            // valid number.
            return;
        }
        // Null here means the text is not valid, so a number that was valid earlier does not
        // survive a later bad edit.
        signInWithEmailFragment.savedValue = null;
        this.buttonText.setTextColor(ContextCompat.getColor(this.rootView.getContext(), AppResources.color.buttonDeactivatedTextColor));
        this.buttonContainer.setBackground(ContextCompat.getDrawable(this.rootView.getContext(), AppResources.drawable.button_deactivated));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i5, int i6) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i4, int i5) {
    }
}
