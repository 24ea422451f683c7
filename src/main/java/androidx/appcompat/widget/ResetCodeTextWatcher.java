/*
 * Gathers the recovery code when its last box changes: the fragment's six boxes are read in order,
 * each trimmed and appended, and only when all hold text is the keyboard hidden and the joined
 * code passed to the reset listener with the fragment's reset type and data key.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;

/**
 * Shared text watcher; kind 7 is the last box of the recovery code in ResetUserCodeFragment.
 */
public final class ResetCodeTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public ResetCodeTextWatcher(Object target, int kind) {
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
        switch (kind) {
            default:
                // Once the sixth digit is typed and every box holds one, the whole code goes to
                // the host activity.
                ResetUserCodeFragment fragment = (ResetUserCodeFragment) target;
                // Deleting the digit leaves the box empty and submits nothing.
                if (s.length() == 0) return;
                AppCompatEditText[] inputs = {fragment.codeInput1, fragment.codeInput2, fragment.codeInput3,
                        fragment.codeInput4, fragment.codeInput5, fragment.codeInput6};
                StringBuilder code = new StringBuilder();
                for (AppCompatEditText input : inputs) {
                    // Any box still empty stops the submission, so a partial code is never sent.
                    if (input.getText() == null || input.getText().length() == 0) return;
                    code.append(input.getText().toString().trim());
                }
                if (fragment.keyboardUtil != null) fragment.keyboardUtil.hideKeyboard();
                if (fragment.resetListener != null) {
                    fragment.resetListener.userCodeInserted(fragment.resetType, fragment.dataKey, code.toString());
                }
        }
    }
}
