/*
 * Receives the parsed dislike list for DislikeActivity. On success it ends loading, keeps the list
 * as the activity's originalDislikes and gives it to the adapter.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

public final class DislikeLoadResponse implements CoreController.ParsedResponse<List<Dislike>> {
    public final DislikeActivity dislikeActivity;

    public DislikeLoadResponse(DislikeActivity dislikeActivity) {
        this.dislikeActivity = dislikeActivity;
    }

    @Override
    public final void onSuccess(List<Dislike> dislikes) {

        dislikeActivity.setLoading(false);
        // The one list object is both stored and handed to the adapter, with no copy made here.
        dislikeActivity.originalDislikes = dislikes;
        dislikeActivity.adapter.setDislikes(dislikes);
    }

    @Override
    public final void onError(String error) {
        // On failure the loading state is cleared and a toast is shown.
        dislikeActivity.setLoading(false);
        Toast.makeText(dislikeActivity.getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
