/*
 * Handles three buttons of the email sign-up adapter, chosen by kind. Kind 0 requests a code for
 * the stored email as an EMAIL sign-up. Kind 1 joins the cleaned prefix field and emailAddress and
 * sends the result as an MSISDN sign-up. Any other kind toggles the prefix search dialog.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class SignUpClickListener implements View.OnClickListener {
    public final SignUpWithEmailFragment.SignUpWithEmailAdapter adapter;
    public final int kind;

    public SignUpClickListener(SignUpWithEmailFragment.SignUpWithEmailAdapter adapter, int kind) {
        super();
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch(this.kind) {
            case 0:
                // A null value skips the request, so the click does nothing until a value is
                // stored.
                if (adapter.fragment.email != null) {
                    adapter.fragment.signEventListener.userGeneratedCode(adapter.fragment.email,
                        SignActivity.SignUpType.EMAIL);
                }
                break;
            case 1:
                if (adapter.fragment.emailAddress != null) {
                    adapter.fragment.signEventListener.userGeneratedCode(
                            adapter.fragment.phonePrefixView.getText().toString().replaceAll("[^0-9.]", "")
                                    + adapter.fragment.emailAddress,
                            SignActivity.SignUpType.MSISDN);
                }
                break;
            default:
                adapter.fragment.prefixSearchDialog.showHide();
                break;
        }
    }
}
