package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

/**
 * Shared local broadcast receiver; kind 11 takes the "LIKES_CHANGE" broadcasts of the other
 * LikesViewCtrl instances into this controller's statuses, so every screen shows the same like
 * state. A controller ignores its own broadcasts and contents it does not show.
 */
public final class LikesReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public LikesReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            default:
                LikesViewCtrl ctrl = (LikesViewCtrl) target;
                // Broadcasts this controller sent itself are dropped; a missing controllerId reads
                // as 0.
                if (intent.getIntExtra("controllerId", 0) == ctrl.id) return;

                ContentId content = intent.getParcelableExtra("id");
                // A broadcast without an id, or for a content this controller does not show,
                // changes nothing.
                LikeStatus status = content != null ? ctrl.findStatus(content) : null;
                if (status == null) return;

                // A missing like extra sets like to null, and a missing loading extra sets loading
                // to false; listeners hear of it only after both are set.
                status.like = (Like) intent.getParcelableExtra("like");
                status.loading = intent.getBooleanExtra("loading", false);
                status.notifyListeners();
        }
    }
}
