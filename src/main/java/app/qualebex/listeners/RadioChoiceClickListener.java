/*
 * Makes two user rows on a discussion upload fragment act as one radio group: choice 0 selects the
 * first row and any other value the second, and the index is recorded in selectedUserRow.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class RadioChoiceClickListener implements View.OnClickListener {
    public final NewDiscussionUploadFragment fragment;
    public final int choice;

    public RadioChoiceClickListener(NewDiscussionUploadFragment fragment, int choice) {
        super();
        this.choice = choice;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (choice) {
            case 0:
                fragment.selectedUserRow.set(0);
                // Both rows are unchecked before the chosen one is checked, so exactly one ends up
                // checked whichever was on before.
                fragment.firstUserRow.setRadioChecked(false);
                fragment.secondUserRow.setRadioChecked(false);
                fragment.firstUserRow.setRadioChecked(true);
                break;
            default:
                fragment.selectedUserRow.set(1);
                fragment.firstUserRow.setRadioChecked(false);
                fragment.secondUserRow.setRadioChecked(false);
                fragment.secondUserRow.setRadioChecked(true);
                break;
        }
    }
}
