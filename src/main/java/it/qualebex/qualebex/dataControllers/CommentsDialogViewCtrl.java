/*
 * Routes the comment actions of a comments view to the REST layer and to a CommentsCtrl built on
 * the same view. Each method wraps the caller's callback in a response or listener object and
 * passes it either to CommentsCtrl or to the inherited rest client, so results arrive
 * asynchronously. Only fetchComments reads the stored commentOptions, so the field must be
 * assigned before that call. create, report and update take their options as an argument instead.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.annotation.Nullable;

import app.network.responses.CommentActionListener;
import app.network.responses.CommentCreateListener;
import app.network.responses.CommentErrorListener;
import app.network.responses.CommentMessageListener;
import app.network.responses.CommentUpdateListener;

import callbacks.CommentsOptionsResponse;
import callbacks.CommentsListResponse;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import org.json.JSONObject;

public class CommentsDialogViewCtrl extends UICtrl {
    /**
     * Created once in the constructor from the same view given to the superclass. It is also
     * passed into the create, message, error and update listeners.
     */
    public final CommentsCtrl commentsCtrl;

    /**
     * Null until assigned; while it is null, fetchComments returns at once and never invokes its
     * callback.
     */
    public @Nullable CommentsOptions commentOptions;

    public CommentsDialogViewCtrl(VolleyUi view) {
        super(view);

        commentsCtrl = new CommentsCtrl(view);
    }

    public void blockCommentAuthor(String userId, CoreResponseListener<String> listener) {
        commentsCtrl.blockCommentAuthor(userId, new CommentActionListener(1, this, listener));
    }

    public void create(CommentsOptions commentOptions, final @Nullable Comment comment, String text, final CoreController.ParsedResponse<Comment> callback) {
        // A null comment sends a null parent id; otherwise the new comment is posted with that
        // comment's id as its parent.
        String parentId = (comment != null) ? comment.getId() : null;

        // The same callback fills two argument slots of CommentCreateListener, which also keeps
        // the text, the options and the parent comment.
        rest.postComment(commentOptions.getBaseUrl(), getToken(), commentOptions.getContentId(), parentId, text, new CommentCreateListener(commentsCtrl, callback, callback, text, commentOptions, comment));
    }

    public void fetchComments(final CoreController.ParsedResponse<List<Comment>> callback) {
        if (commentOptions == null)
            return;

        commentsCtrl.getAll(commentOptions, new CommentsListResponse(callback));
    }

    public void fetchOptions(final String baseUrl, final String url, final CoreController.ParsedResponse<CommentsOptions> callback) {
        // CommentsOptionsResponse receives this controller as well as the callback.
        commentsCtrl.getOptions(baseUrl, url, new CommentsOptionsResponse(this, callback));
    }

    public void report(CommentsOptions commentOptions, String category, Comment comment, String note, final CoreController.ParsedResponse<String> callback) {
        // comment must be non-null because its id is read here; the options supply only the base
        // URL for this request.
        rest.reportComment(commentOptions.getBaseUrl(), getToken(), comment.getId(), category, note, new CommentMessageListener(commentsCtrl, callback, callback));
    }

    public void setCommentOptions(@Nullable CommentsOptions commentOptions) {
        this.commentOptions = commentOptions;
    }

    public void setReaction(String baseUrl, boolean add, String type, String id, CoreController.ParsedResponse<JSONObject> callback) {
        // One listener serves both the add and the remove branch, with the callback filling two of
        // its slots.
        final CommentErrorListener response = new CommentErrorListener(commentsCtrl, callback, callback);

        // The token comes from the session's user, not from getToken() as in create, report and
        // update.
        if (add)
            rest.addReaction(baseUrl, getSession().getUser().getToken(), id, type, response);
        else
            rest.removeReaction(baseUrl, getSession().getUser().getToken(), id, type, response);
    }

    public void update(final String sessionToken, CommentsOptions commentOptions, @Nullable Comment comment, String text, final CoreController.ParsedResponse<Comment> callback) {
        // A null comment sends a null comment id.
        String commentId = (comment != null) ? comment.getId() : null;

        // Both the caller's sessionToken and getToken() are sent with the request.
        rest.updateComment(commentOptions.getBaseUrl(), sessionToken, getToken(), commentOptions.getContentId(), commentId, text, new CommentUpdateListener(commentsCtrl, callback, text, commentOptions, comment));
    }
}
