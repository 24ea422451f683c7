/*
 * Applies each like from a batch fetch to the LikesViewCtrl through applyLike. That call creates
 * or updates the status, ends its loading and broadcasts it. Errors are only logged.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.util.Log;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import java.util.List;

public final class LikesFetchResponse implements CoreController.ParsedResponse<List<Like>> {
    public final LikesViewCtrl likesViewCtrl;

    public LikesFetchResponse(LikesViewCtrl likesViewCtrl) {
        this.likesViewCtrl = likesViewCtrl;
    }

    public final void onSuccess(List<Like> response) {
        for (Like like : response) {
            LikesViewCtrl.applyLike(this.likesViewCtrl, like);
        }

    }

    /**
     * Statuses that fetchAll marked as loading stay loading after an error. fetchAll then skips
     * them and toggle ignores them, and only retriveStatus fetches them again.
     */
    public final void onError(String error) {
        Log.e("LikesViewCtrl", "Error fetching ids ... " + ": " + " " + error);
    }
}
