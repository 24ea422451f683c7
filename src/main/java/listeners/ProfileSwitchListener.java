package listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * The three privacy switches of the profile form: 0 shows the last name, 1 the birth year, 2 hides
 * the zone. Each change flips the switch's changed flag, so switching back counts as unchanged.
 */
public final class ProfileSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The dirty flag of each switch, by kind.
     */
    public static final int[] FLAGS = {5, 7, 8};

    public final UserProfileFragment fragment;
    public final int kind;

    public ProfileSwitchListener(UserProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches set while the loaded profile fills the form are not changes.
        if (fragment.userModel == null) return;
        int flag = FLAGS[kind];
        fragment.dirtyFlags[flag] = !fragment.dirtyFlags[flag];
        fragment.updateConfirmButton(fragment.dirtyFlags);
    }
}
