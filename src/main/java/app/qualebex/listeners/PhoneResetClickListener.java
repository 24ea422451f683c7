/*
 * Click handler for the phone password reset fragment. Index 0 toggles the show/hide view; any
 * other index submits the phone number joined with the generated code.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;

public final class PhoneResetClickListener implements View.OnClickListener {
    public final int index;
    public final PhoneResetPasswordFragment fragment;

    public PhoneResetClickListener(PhoneResetPasswordFragment phoneResetPasswordFragment, int i) {
        this.index = i;
        this.fragment = phoneResetPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                this.fragment.toggleView.showHide();
                return;
            default:
                String code = this.fragment.generatedCode;
                // Nothing is sent unless a non-empty code exists. The regex keeps only digits and
                // dots, so an input of +39 345-12 with code 77 sends 393451277.
                if (code != null && !code.isEmpty()) {
                    this.fragment.resetListener.phoneUserGeneratedCode(this.fragment.phoneInput.getText().toString().replaceAll("[^0-9.]", "") + code);
                    break;
                }
                break;
        }
    }
}
