package it.qualebex.qualebex.ui.likedislike;

import android.util.Log;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

/**
 * Result of retriveStatus for one id; the id is kept so an error can be logged with it.
 */
public final class LikeFetchResponse implements CoreController.ParsedResponse<Like> {
    public final LikesViewCtrl likesViewCtrl;
    public final ContentId contentId;

    public LikeFetchResponse(LikesViewCtrl likeViewCtrl, ContentId contentId) {
        this.likesViewCtrl = likeViewCtrl;
        this.contentId = contentId;
    }

    public final void onSuccess(Like response) {
        // The status is found by the returned like's id. A status that another screen's broadcast
        // has settled since the request went out keeps that newer state.
        LikeStatus status = likesViewCtrl.findStatus(response.getId());
        if (status == null || status.isLoading())
            LikesViewCtrl.applyLike(this.likesViewCtrl, response);
    }

    /**
     * On error the status stays loading, so a later retriveStatus fetches again.
     */
    public final void onError(String error) {
        Log.e("LikesViewCtrl", "Error fetching id ... " + this.contentId.getId() + " :  "
                + error);
    }
}
