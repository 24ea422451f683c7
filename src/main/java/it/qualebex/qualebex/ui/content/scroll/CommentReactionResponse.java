/*
 * Handles the server's answer to liking or unliking a comment. Success is only logged, because the
 * like was already applied to the Comment before the request. An error flips the like back and
 * shows the message. Both arguments to setLiked are evaluated before the call, so a liked comment
 * gets setLiked(false, -1) and an unliked one gets setLiked(true, 1).
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class CommentReactionResponse implements CoreController.ParsedResponse {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final int position;

    public CommentReactionResponse(ScrollContentAndCommentsFragment fragment, Comment comment, int position) {
        this.fragment = fragment;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object obj) {
        Log.d("commentReaction", ((JSONObject) obj).toString());
    }

    @Override
    public final void onError(String str) {
        // revert the optimistic like toggle
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        // The row is redrawn from the reverted Comment, so position must still be its row.
        fragment.adapter.updateComment(position);
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
    }
}
