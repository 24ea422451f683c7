/*
 * Keeps a sign-up button's look in step with a phone number field: after each edit the text is
 * checked with RegexUtil.isValidPhoneNumber, and the result decides both the value stored on the
 * adapter's fragment and whether the button is drawn active or deactivated.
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

public final class PhoneNumberWatcher2 implements TextWatcher {
    public final SignUpWithEmailFragment.SignUpWithEmailAdapter adapter;
    public final QualeBexTextView buttonText;
    public final View view;
    public final LinearLayout buttonLayout;

    public PhoneNumberWatcher2(SignUpWithEmailFragment.SignUpWithEmailAdapter signUpWithEmailAdapter, QualeBexTextView qualeBexTextView, View view, LinearLayout linearLayout) {
        this.adapter = signUpWithEmailAdapter;
        this.buttonText = qualeBexTextView;
        this.view = view;
        this.buttonLayout = linearLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Validation runs on the raw text, spaces included; only the stored copy has its spaces
        // stripped, so "333 123 4567" is saved as "3331234567".
        if (RegexUtil.isValidPhoneNumber(editable.toString())) {
            this.adapter.fragment.emailAddress = editable.toString().replace(" ", "");
            this.buttonText.setTextColor(ContextCompat.getColor(view.getContext(), AppResources.color.buttonActiveTextColor));
            this.buttonLayout.setBackground(ContextCompat.getDrawable(view.getContext(), AppResources.drawable.button_active));
            return;
        }
        // An invalid entry clears the stored value to null, so a number that was valid and is then
        // edited into an invalid one does not stay on the fragment.
        this.adapter.fragment.emailAddress = null;
        this.buttonText.setTextColor(ContextCompat.getColor(view.getContext(), AppResources.color.buttonDeactivatedTextColor));
        this.buttonLayout.setBackground(ContextCompat.getDrawable(view.getContext(), AppResources.drawable.button_deactivated));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
