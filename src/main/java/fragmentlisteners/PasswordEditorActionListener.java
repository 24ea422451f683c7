/*
 * Editor-action handler for the password field. On the done or go action it builds a
 * BadgeClickListener of kind 4 with the same adapter and both fields and calls its onClick
 * directly, so the sign-in runs through the same code as the confirm button.
 */
package fragmentlisteners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.activities.BadgeClickListener;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * The keyboard's done key on the password signs in, as the confirm button does.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText email;
    public final AppCompatEditText password;

    public PasswordEditorActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText email, AppCompatEditText password) {
        this.adapter = adapter;
        this.email = email;
        this.password = password;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false, so the editor's own handling still runs; the key event is
        // not read.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO) return false;
        new BadgeClickListener(4, adapter, email, password).onClick(view);
        // Returning true marks the action as consumed.
        return true;
    }
}
