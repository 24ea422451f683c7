package commonlisteners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.EmailSignInResponse;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;

/**
 * Confirm buttons of two account screens: kind 7 closes the profile dialog of the settings and
 * opens the user's public profile; kind 8 signs in with the account of the password page and the
 * password typed.
 */
public final class BlockClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public BlockClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 7 takes the sign-in branch, so target and payload must then be the
        // password fragment and its EditText.
        switch (kind) {
            case 7: {
                // For kind 7, target is a SettingsFragment and payload the Dialog. The dialog
                // closes even when no user is signed in.
                SettingsFragment fragment = (SettingsFragment) target;
                ((Dialog) payload).dismiss();
                UserModel user = fragment.session.getUser();
                // getContext is null once the fragment is detached, and then no profile opens.
                if (user != null && fragment.getContext() != null) {
                    PublicProfileActivity.startActivity(fragment.getContext(), user.getId());
                }
                break;
            }
            default: {
                SignInWithPasswordFragment fragment = (SignInWithPasswordFragment) target;
                String password = ((EditText) payload).getText().toString();
                // Nothing is sent without a password or an account to sign in to.
                if (password.isEmpty() || fragment.dataKey == null) {
                    return;
                }
                if (fragment.keyboardUtil != null) fragment.keyboardUtil.hideKeyboard();
                fragment.progressView.setVisibility(View.VISIBLE);
                // The password goes as typed, without trimming. The reply goes to
                // EmailSignInResponse together with the progress view shown just above.
                fragment.userController.signInWithEmailAndPassword(fragment.dataKey, password, "it", new EmailSignInResponse(fragment, fragment.progressView));
                break;
            }
        }
    }
}
