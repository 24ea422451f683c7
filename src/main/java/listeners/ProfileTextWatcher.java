package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Text fields of the profile form: 0 the biography, whose counter shows the characters left of
 * 150, 1 the first name, 2 the last name.
 */
public final class ProfileTextWatcher implements TextWatcher {

    public static final int BIO_MAX_LENGTH = 150;
    /**
     * The dirty flag of each field, by kind.
     */
    public static final int[] FLAGS = {4, 0, 1};

    public final UserProfileFragment fragment;
    public final int kind;

    public ProfileTextWatcher(UserProfileFragment fragment, int kind) {
        this.fragment = fragment;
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
        if (kind == 0)
            fragment.bioMaxWords.setText(String.valueOf(Math.max(0, BIO_MAX_LENGTH - s.length())));

        // Text set while the loaded profile fills the form is not a change.
        if (fragment.userModel == null) return;
        if (kind == 0) {
            String stored = fragment.userModel.getBiography();
            fragment.dirtyFlags[FLAGS[kind]] = !s.toString().equals(stored != null ? stored : "");
        } else {
            fragment.dirtyFlags[FLAGS[kind]] = true;
        }
        fragment.updateConfirmButton(fragment.dirtyFlags);
    }
}
