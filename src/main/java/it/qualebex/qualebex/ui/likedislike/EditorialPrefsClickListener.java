/*
 * One listener class serves three controls of EditorialPrefsActivity, chosen by the action code
 * given at construction. Action 0 skips the screen, 1 saves the changed choices, and any other
 * value refreshes the label that counts selected items. Saving compares each item's enabled flag
 * with the adapter's current selection and sends only the items that differ through dislikeCtrl.
 * EditorialSaveResponse handles the reply.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

public final class EditorialPrefsClickListener implements View.OnClickListener {
    public final int action;
    public final EditorialPrefsActivity activity;

    public EditorialPrefsClickListener(EditorialPrefsActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (action) {
            // Skip records the visit count and whether it has reached 3, then closes without
            // saving.
            case 0:
                QualeBexAnalytics analytics = activity.analytics;
                int count = activity.visitCount;
                // For example, a visitCount of 3 sends true and 2 sends false.
                analytics.trackPreferencesSkip(count, count >= 3);
                activity.finish();
                break;
            case 1:
                // Before the list loads the adapter is null, so a save click does nothing.
                if (activity.editorialAdapter != null) {
                    activity.analytics.trackPreferences(true);
                    // Only the choices selected or unselected since the load are sent, each
                    // added or removed; with no change the screen count is set to 3 and nothing
                    // is sent to the server.
                    List<Dislike> dislikes = new ArrayList<>();
                    for (Object item : activity.editorialAdapter.items) {
                        // An item differs when its enabled flag and its presence in the selection
                        // disagree. For example, an item that was enabled but is now unselected is
                        // sent, and so is one that was not enabled but is now selected.
                        if (((Dislike) item).isEnabled() != activity.editorialAdapter.getSelectedDislike().contains(item))
                            dislikes.add((Dislike) item);
                    }
                    if (dislikes.size() == 0) {
                        activity.preferencesCtrl.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
                        activity.finish();
                    } else {
                        // Progress stays shown while the request runs, until EditorialSaveResponse
                        // closes the screen or ends the transition.
                        activity.setProgressShown(true);
                        activity.dislikeCtrl.toggleDislikes(dislikes, new EditorialSaveResponse(activity));
                    }
                }
                break;
            // Any other action, such as 2 from EditorialLoadResponse, reads the adapter, so that
            // action is only wired once the adapter exists.
            default:
                int numItem = activity.editorialAdapter.getSelectedDislike().size();
                // The label is animated before and after the text change, with the two scale
                // values swapped.
                activity.selectedTextView.startAnimation(EditorialPrefsActivity.createFadeScaleAnimation(0, 1.0f, 0.5f));

                if (numItem > 0) {
                    // getQuantityString picks the plural form by numItem and also formats numItem
                    // into it.
                    String text = activity.getResources().getQuantityString(AppResources.plurals.editorial_action_selected, numItem, numItem);
                    activity.selectedTextView.setText(text);
                } else {
                    // With nothing selected, the default action name is shown instead of a count.
                    activity.selectedTextView.setText(AppResources.string.name_editorial_action);
                }

                activity.selectedTextView.startAnimation(EditorialPrefsActivity.createFadeScaleAnimation(100, 0.5f, 1.0f));

                break;
        }
    }
}
