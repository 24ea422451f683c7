/*
 * Applies server-side reaction flags to a list of comments and returns the list to the callback,
 * arranged as a tree by CommentsCtrl.buildCommentTree when useAccount is set. Success and failure
 * both end in callback.onSuccess. On failure the comments keep their current liked flags.
 */
package app.network.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReactionListener extends CoreDefaultErrorResponseListener {

    public final CommentsCtrl commentsCtrl;
    /**
     * Raw List that onSuccess treats as List<Comment>, so it must hold only Comment objects.
     */
    public final List comments;
    public final boolean useAccount;
    public final CoreController.ParsedResponse callback;

    public CommentReactionListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorCallback, List comments, boolean useAccount, CoreController.ParsedResponse callback) {
        super(errorCallback);
        this.commentsCtrl = commentsCtrl;
        this.comments = comments;
        this.useAccount = useAccount;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        final JSONObject jsonObject = (JSONObject) response;
        // A response with no "response" array throws JSONException out of onSuccess, before
        // callback is reached.
        final JSONArray reactions = jsonObject.getJSONArray("response");

        // Apply the returned reaction state to the matching comments
        List<Comment> commentsAccount = this.comments;
        Log.d("reaction", "commentAccount " + commentsAccount.size());
        // Each comment is checked against every reaction, so the cost is comments times reactions.
        // When several reactions share an id, the last one wins. A reaction with no "reaction"
        // flag marks the comment as not liked. A reaction with no "id" throws JSONException.
        for (Comment comment : commentsAccount) {
            for (int i = 0; i < reactions.length(); i++) {
                final JSONObject reaction = reactions.getJSONObject(i);
                final String idReaction = reaction.getString("id");
                if(comment.getId().equals(idReaction)){
                    comment.setLiked(reaction.optBoolean("reaction", false));
                }
            }
        }

        List resultComments = this.comments;
        // Only with useAccount are the comments passed through buildCommentTree before delivery.
        if (this.useAccount)
            resultComments = CommentsCtrl.buildCommentTree(commentsCtrl, commentsAccount);

        this.callback.onSuccess(resultComments);
    }

    /**
     * super.onError is not called, so errorCallback is not used here. The list is delivered just
     * as on success, without the liked updates.
     */
    @Override
    public void onError(VolleyError error) {
        List resultComments = this.comments;
        if (this.useAccount)
            resultComments = CommentsCtrl.buildCommentTree(commentsCtrl, resultComments);

        this.callback.onSuccess(resultComments);
    }
}
