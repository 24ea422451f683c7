package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;

/**
 * Clicks on the phone reset screen: index 0 toggles visibility, any other index submits.
 */
public final class PhoneResetClickListener implements View.OnClickListener {
    public final int index;
    public final PhoneResetPasswordFragment fragment;

    public PhoneResetClickListener(PhoneResetPasswordFragment phoneResetPasswordFragment, int i) {
        this.index = i;
        this.fragment = phoneResetPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        PhoneResetPasswordFragment phoneResetPasswordFragment = this.fragment;
        switch (i) {
            case 0:
                phoneResetPasswordFragment.toggleView.showHide();
                return;
            default:
                String code = phoneResetPasswordFragment.generatedCode;
                // Nothing is sent until a code has been generated.
                if (code != null && !code.isEmpty()) {
                    // Everything but digits and dots is stripped from the phone input; e.g. "+39
                    // 333-1" becomes "393331", and the code is then appended.
                    phoneResetPasswordFragment.resetListener.phoneUserGeneratedCode(phoneResetPasswordFragment.phoneInput.getText().toString().replaceAll("[^0-9.]", "") + code);
                    break;
                }
                break;
        }
    }
}
