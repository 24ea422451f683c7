/*
 * Handles the reply to a like request for one LikeViewCtrl. On success it sets the liked icon.
 * When a description view exists, it also sends two local broadcasts, one marked as a feed content
 * event and one as a feed footer event. Each carries the content id, the controller's added flag
 * and its likes count. On error it calls setReaction with likesCount + 1 and true, then shows the
 * error message in a toast.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.rest.CoreResponseListener;

public final class LikeActionListener extends CoreResponseListener<String> {
    public final LikeViewCtrl likeViewCtrl;

    public LikeActionListener(LikeViewCtrl likeViewCtrl) {
        super();
        this.likeViewCtrl = likeViewCtrl;
    }

    public final void onSuccess(String response) {
        likeViewCtrl.likeImg.setImageResource(AppResources.drawable.bitmap_comment_like);

        // Only the broadcasts depend on likeDesc; the icon has already been set.
        if (likeViewCtrl.likeDesc != null) {
            View likeImg = likeViewCtrl.bookmarkImg;
            // The action is the simple class name of the bookmark view's context, so only
            // receivers registered under that name get these intents.
            LocalBroadcastManager.getInstance(likeImg.getContext()).sendBroadcast((new Intent(likeImg.getContext().getClass().getSimpleName())).putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_LIKE_ACTION", true).putExtra("FOLLOW_CONTENT_ID", likeViewCtrl.contentId.getId()).putExtra("FOLLOW_IS_REACTION", likeViewCtrl.added).putExtra("FOLLOW_REACTION", likeViewCtrl.getLikesCount()));
            LocalBroadcastManager.getInstance(likeImg.getContext()).sendBroadcast((new Intent(likeImg.getContext().getClass().getSimpleName())).putExtra("FEED_FOOTER_EVENT", true).putExtra("FEED_RECEIVER_EVENT", true).putExtra("FEED_LIKE_ACTION", true).putExtra("FOLLOW_CONTENT_ID", likeViewCtrl.contentId.getId()).putExtra("FOLLOW_IS_REACTION", likeViewCtrl.added).putExtra("FOLLOW_REACTION", likeViewCtrl.getLikesCount()));
        }

    }

    public final void onError(VolleyError error) {
        likeViewCtrl.setReaction(likeViewCtrl.likesCount + 1, true);
        Toast.makeText(likeViewCtrl.likeDesc.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
