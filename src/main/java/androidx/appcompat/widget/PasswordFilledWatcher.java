package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;

/**
 * Shared text watcher; kind 4 follows the password field of DeleteAccountActivity.
 */
public final class PasswordFilledWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public PasswordFilledWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every kind is handled as the delete-account field.
        switch (kind) {
            default:
                // The confirm button looks active as soon as a password is typed.
                DeleteAccountActivity activity = (DeleteAccountActivity) target;
                // Any character, a space included, counts as a typed password.
                activity.updateConfirmButton(s.length() > 0);
        }
    }
}
