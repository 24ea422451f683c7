package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Shared item-selected listener; kind 3 is the gender spinner of UserProfileFragment.
 */
public final class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Values sent for the spinner positions "Non mostrare", "Maschio", "Femmina".
     */
    public static final String[] GENDER_VALUES = {"", "M", "F"};

    public final Object target;
    public final int kind;

    public GenderSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every kind runs the gender branch.
        switch (kind) {
            default:
                UserProfileFragment fragment = (UserProfileFragment) target;
                // A position beyond the array sends "", the same as "Non mostrare".
                String value = position < GENDER_VALUES.length ? GENDER_VALUES[position] : "";
                // Only a change from the current value counts, so setting the spinner from the
                // loaded profile does not mark it dirty.
                boolean changed = !value.equals(fragment.gender);
                fragment.gender = value;
                // Before the profile model is loaded, only the value is recorded.
                if (changed && fragment.userModel != null) {
                    // Slot 3 is the gender entry of the dirty flags.
                    fragment.dirtyFlags[3] = true;
                    fragment.updateConfirmButton(fragment.dirtyFlags);
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
