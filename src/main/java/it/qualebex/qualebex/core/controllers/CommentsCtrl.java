/*
 * Wraps the comment REST calls for a content item: options, listing, reactions, posting, editing,
 * reacting, blocking an author and reporting. Each call pairs one rest method with a listener
 * class that receives this controller and the caller's ParsedResponse. The CommentsOptions from
 * getOptions supply the base URL and content id that later calls need. Most calls take the token
 * from getToken(), while the reaction calls read it from getSession().getUser(). The static
 * builders turn a flat comment list into a tree by parent id.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.network.responses.CommentErrorListener;
import app.network.responses.CommentActionListener;
import app.network.responses.CommentOptionsListener;
import app.network.responses.CommentCreateListener;
import app.network.responses.CommentUpdateListener;
import app.network.responses.CommentListWithReactionsListener;
import app.network.responses.CommentListReactionsListener;
import app.network.responses.CommentTextListener;
import app.network.responses.CommentStatusListener;
import app.network.responses.CommentMessageListener;
import app.network.responses.CommentReactionListener;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentsCtrl extends UICtrl {

    public CommentsCtrl(VolleyUi volleyUi) {
        super(volleyUi);
    }

    public void getOptions(String contentType, String itemId, CoreController.ParsedResponse<CommentsOptions> parsed) {
        CommentOptionsListener listener = new CommentOptionsListener(this, parsed, parsed, contentType, itemId);
        rest.getCommentsOption(contentType, itemId, listener);
    }

    /**
     * getAll and getComment send the same request with the same fixed count; they differ only in
     * the listener that handles the result.
     */
    public void getAll(CommentsOptions options, CoreController.ParsedResponse<List<Comment>> parsed) {
        String session  = getToken();
        String itemType = options.getBaseUrl();
        String itemId   = options.getContentId();

        CommentListWithReactionsListener listener = new CommentListWithReactionsListener(this, parsed, options, parsed);

        rest.getComments(session, itemType, itemId, 150, listener);
    }

    public void getComment(CommentsOptions options, CoreController.ParsedResponse<List<Comment>> parsed) {
        String session  = getToken();
        String itemType = options.getBaseUrl();
        String itemId   = options.getContentId();

        CommentListReactionsListener listener = new CommentListReactionsListener(this, parsed, options, parsed);

        rest.getComments(session, itemType, itemId, 150, listener);
    }

    public void getReactions(String originalUrl, List<Comment> comments, CoreController.ParsedResponse<List<Comment>> parsed) {
        getReactions(originalUrl, comments, parsed, true);
    }

    /**
     * Reaction ids are gathered in the order of comments. An empty list still issues a request,
     * just with no ids.
     */
    public void getReactions(String originalUrl, List<Comment> comments, CoreController.ParsedResponse<List<Comment>> parsed, boolean commentClient) {
        CommentReactionListener listener = new CommentReactionListener(this, parsed, comments, commentClient, parsed);

        ArrayList<String> reactionIds = new ArrayList<>();
        for(Comment comment : comments) {
            reactionIds.add(comment.getId());
        }

        rest.getReactions(originalUrl, reactionIds, getSession().getUser().getToken(), listener);
    }

    /**
     * A null parent posts a top-level comment with a null parent id.
     */
    public void create(CommentsOptions options, @Nullable Comment parent, String text, CoreController.ParsedResponse<Comment> parsed) {
        String         parentId = null != parent ? parent.getId() : null;
        CommentCreateListener listener = new CommentCreateListener(this, parsed, parsed, text, options, parent);

        rest.postComment(options.getBaseUrl(), getToken(), options.getContentId(), parentId, text, listener);
    }

    /**
     * The id of the comment being edited travels in the parentId variable. Both the given
     * userToken and getToken() are passed.
     */
    public void update(String userToken, CommentsOptions options, @Nullable Comment comment, String text, CoreController.ParsedResponse<Comment> parsed) {
        String         parentId = null != comment ? comment.getId() : null;
        CommentUpdateListener listener = new CommentUpdateListener(this, parsed, text, options, comment);

        rest.updateComment(options.getBaseUrl(), userToken, getToken(), options.getContentId(), parentId, text, listener);
    }

    /**
     * set chooses between adding and removing the same reaction on the comment.
     */
    public void setReaction(String originalUrl, boolean set, String commentId, String reaction, CoreController.ParsedResponse<JSONObject> parsed) {
        CommentErrorListener listener = new CommentErrorListener(this, parsed, parsed);

        if (set) {
            rest.addReaction(originalUrl, getSession().getUser().getToken(), commentId, reaction, listener);
        }
        else {
            rest.removeReaction(originalUrl, getSession().getUser().getToken(), commentId, reaction, listener);
        }
    }

    public void blockCommentAuthor(String ignoreCommentId, CoreResponseListener<String> listener) {
        CommentActionListener responseListener = new CommentActionListener(0, this, listener);
        rest.addIgnoreUserList(getToken(), ignoreCommentId, responseListener);
    }

    /**
     * Of the three report forms, this one takes the comment id directly. It sends its token
     * argument where the other two send the item id, and each form uses its own response class.
     */
    public void report(String baseUrl, String token, String commentId, String reason, CoreController.ParsedResponse<String> listener) {
        CommentStatusListener responseListener = new CommentStatusListener(this, listener, listener);
        rest.reportComment(baseUrl, getToken(), commentId, token, reason, responseListener);
    }

    public void report(CommentsOptions commentsOptions, String itemId, Comment comment, String reason, CoreController.ParsedResponse<String> listener) {
        CommentMessageListener responseListener = new CommentMessageListener(this, listener, listener);
        rest.reportComment(commentsOptions.getBaseUrl(), getToken(), comment.getId(), itemId, reason, responseListener);
    }

    public void report(String baseUrl, String itemId, Comment comment, String reason, CoreController.ParsedResponse<String> listener) {
        CommentTextListener responseListener = new CommentTextListener(this, listener, listener);

        String commentId = comment.getId();

        rest.reportComment(baseUrl, getToken(), commentId, itemId, reason, responseListener);
    }

    /**
     * Collects the comments whose parent id equals parentId and sets parentUser on each. It then
     * recurses into each child to attach its replies. Every level scans the whole list, and parent
     * links must not form a cycle, or the recursion never ends.
     */
    public static ArrayList buildSubComments(String parentId, String parentUser, List<Comment> comments) {
        ArrayList<Comment> result = new ArrayList<>();

        for(Comment comment : comments) {
            // A null parent id is mapped to the root marker, so top-level comments match the root
            // call.
            String id = (null == comment.getParentId()) ? "NO_PARENT_ID" : comment.getParentId();

            if(id.equals(parentId)) {
                comment.setParentAuthorName(parentUser);
                result.add(comment);
            }
        }

        // Children are gathered first and expanded only afterwards. Example: A top-level, B
        // replying to A and C replying to B gives [A], with A holding B and B holding C. B's
        // parent author is set to A's author.
        for(Comment comment : result) {
            comment.addSubComments(buildSubComments(comment.getId(), comment.getAuthorName(), comments));
        }

        return result;
    }

    /**
     * Starts from the root marker with a placeholder author name and copies the top-level list
     * into a new ArrayList.
     */
    public static ArrayList buildCommentTree(CommentsCtrl ctrl, List<Comment> comments) {
        return new ArrayList<>(buildSubComments("NO_PARENT_ID", "NO_AUTHOR_NAME", comments));
    }
}
