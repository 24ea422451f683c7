/*
 * Handles the reply to a dislike save from DislikeActivity. On error it ends loading and shows a
 * toast, and the screen stays open. On success it closes the activity, then lists in one toast the
 * titles of the items the server did not update.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public final class DislikeSaveResponse implements CoreController.ParsedResponse<List<Boolean>> {
    public final DislikeActivity activity;
    public final List<Dislike> dislikes;

    /**
     * The dislikes must be in the order they were sent, because reply entry i is matched to
     * dislikes.get(i).
     */
    public DislikeSaveResponse(DislikeActivity activity, ArrayList<Dislike> dislikes) {
        this.activity = activity;
        this.dislikes = dislikes;
    }

    @Override
    public final void onError(String error) {
        activity.setLoading(false);
        Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(List<Boolean> response) {
        // The activity is finished first, and the toast below still uses its context.
        activity.finish();

        StringBuilder notUpdated = new StringBuilder();

        // For example, a reply of [true, false, false] for titles A, B and C builds "B, C". A
        // reply longer than the list makes get(i) throw.
        for (int i = 0; i < response.size(); i++) {
            if (!response.get(i)) {
                if (notUpdated.length() != 0)
                    notUpdated.append(", ");
                notUpdated.append(dislikes.get(i).getTitle());
            }
        }

        if (notUpdated.length() != 0) {
            String msg = activity.getString(AppResources.string.error_saving) + " " + notUpdated;
            Toast.makeText(activity.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
