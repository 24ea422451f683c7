/*
 * Completes the editorial preferences save. On success it shows at most one toast if any item
 * failed, stores 3 as the screen count and closes the activity. On error it shows a toast and ends
 * the transition, but keeps the screen open.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

import java.util.List;

public final class EditorialSaveResponse implements CoreController.ParsedResponse<List<Boolean>> {
    public final EditorialPrefsActivity activity;

    public EditorialSaveResponse(EditorialPrefsActivity activity) {
        this.activity = activity;
    }

    public final void onSuccess(List<Boolean> response) {

        for (Boolean result : response) {
            // The loop stops at the first false, so several failures still give one toast.
            if (!result) {
                Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG).show();
                break;
            }
        }

        // The count is stored even when some items failed.
        activity.preferencesCtrl.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
        EditorialPrefsActivity.animateTransition(activity, true);
        activity.finish();

    }

    public final void onError(String error) {
        Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG).show();
        EditorialPrefsActivity.animateTransition(activity, true);
    }
}
