/*
 * Relays a like result for one LikeViewCtrl. On success, if the controller has a status, it sends
 * a local broadcast carrying whether that status has a like. The broadcast action is the simple
 * class name of the bookmark view's context. The returned Like itself is not read.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

public final class LikeViewResponse implements CoreController.ParsedResponse<Like> {
    public final LikeViewCtrl likeViewCtrl;

    public LikeViewResponse(LikeViewCtrl likeViewCtrl) {
        this.likeViewCtrl = likeViewCtrl;
    }

    public final void onSuccess(Like response) {

        if (this.likeViewCtrl.status != null) {
            View view = this.likeViewCtrl.bookmarkImg;
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast((new Intent(view.getContext().getClass().getSimpleName())).putExtra("LIKE_EXTRA", this.likeViewCtrl.status.haveLike()));
        }
    }

    /**
     * Errors are dropped with no log or message.
     */
    public final void onError(String error) {

    }
}
