/*
 * Handles clicks on one of two radio option rows in the new-content upload fragment. It stores the
 * chosen index in the fragment's selected option and makes that row the only checked one.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class RadioOptionClickListener implements View.OnClickListener {

    public final int index;
    public final NewContentUploadFragment fragment;

    public RadioOptionClickListener(final NewContentUploadFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Index 0 selects the first row; any other index selects the second row and stores 1. Both
        // rows are unchecked before the chosen one is checked, so exactly one row ends up checked.
        switch (index) {
            case 0:
                fragment.selectedOption.set(0);
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                fragment.firstOptionRow.setRadioChecked(true);
                break;
            default:
                fragment.selectedOption.set(1);
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(true);
        }
    }
}
