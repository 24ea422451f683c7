/*
 * Turns the user's likes into the controller's LikeStatus objects. Each like goes through
 * applyLike, which creates or updates, settles and broadcasts its status. The delegate then gets
 * the statuses in the reply's order, and errors pass straight through.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public final class UserLikesResponse implements CoreController.ParsedResponse<List<Like>> {
    public final LikesViewCtrl likesViewCtrl;
    public final CoreController.ParsedResponse<List<LikeStatus>> delegate;

    public final void onSuccess(List<Like> response) {
        List<LikeStatus> statuses = new ArrayList<>();

        // An empty reply gives the delegate an empty list.
        for (Like like : response) {
            statuses.add(LikesViewCtrl.applyLike(this.likesViewCtrl, like));
        }

        delegate.onSuccess(statuses);
    }

    public final void onError(String error) {
        delegate.onError(error);
    }

    public UserLikesResponse(LikesViewCtrl likesViewCtrl, CoreController.ParsedResponse<List<LikeStatus>> delegate) {
        this.likesViewCtrl = likesViewCtrl;
        this.delegate = delegate;
    }
}
