/*
 * Completes one LikesViewCtrl.toggle request for a status, telling the optional delegate first. On
 * success, applyLike stores the returned like, ends loading and broadcasts. On error, the held
 * status is taken out of loading, notified and broadcast directly, and the failure is logged with
 * its content id.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.util.Log;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

public final class ToggleLikeResponse implements CoreController.ParsedResponse<Like> {
    public final LikesViewCtrl likesViewCtrl;
    public final CoreController.ParsedResponse<Like> delegate;
    public final LikeStatus status;

    public final void onSuccess(Like response) {
        // delegate is null when toggle was called without a response.
        if (this.delegate != null) {
            this.delegate.onSuccess(response);
        }

        // applyLike finds the status again by the returned like's id rather than using the held
        // status.
        LikesViewCtrl.applyLike(this.likesViewCtrl, response);
    }

    public final void onError(String error) {
        if (this.delegate != null) {
            this.delegate.onError(error);
        }

        // The status leaves loading, so the like can be toggled again.
        this.status.loading = false;
        this.status.notifyListeners();
        this.likesViewCtrl.broadcastStatus(this.status);

        Log.e("LikesViewCtrl", "Error fetching id ... " + this.status.getContent().getId() + " :  " + error);
    }

    public ToggleLikeResponse(LikesViewCtrl likesViewCtrl, CoreController.ParsedResponse<Like> delegate, LikeStatus status) {
        this.likesViewCtrl = likesViewCtrl;
        this.delegate = delegate;
        this.status = status;
    }
}
