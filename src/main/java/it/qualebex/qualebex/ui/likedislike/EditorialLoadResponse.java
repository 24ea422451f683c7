/*
 * Builds the editorial preferences list once the choices load. It ends the loading transition and
 * creates a new EditorialAdapter whose item click listener runs action 2, which refreshes the
 * selected-count label. It then sets that adapter on the recycler and scrolls to the top.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

public final class EditorialLoadResponse implements CoreController.ParsedResponse<List<Dislike>> {
    public final EditorialPrefsActivity activity;

    public EditorialLoadResponse(EditorialPrefsActivity activity) {
        this.activity = activity;
    }

    public final void onSuccess(List<Dislike> editorialTypes) {
        EditorialPrefsActivity.animateTransition(activity, false);

        activity.editorialAdapter = new EditorialAdapter(editorialTypes, new EditorialPrefsClickListener(activity, 2));
        activity.prefsRecycler.setAdapter(activity.editorialAdapter);

        // Scrolling is skipped when the list is empty.
        if (editorialTypes.size() > 0) {
            activity.prefsRecycler.scrollToPosition(0);
        }

    }

    public final void onError(String error) {
        // On error no adapter is built, so the save action finds it null and does nothing.
        EditorialPrefsActivity.animateTransition(activity, false);
        Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
