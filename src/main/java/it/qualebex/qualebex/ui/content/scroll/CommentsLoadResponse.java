/*
 * Takes the loaded comment list, wraps it in a CommentsPresenter and installs it on the fragment's
 * adapter. It updates the count shown in the activity and in the adapter's count view, then
 * redraws everything. When the fragment was opened to edit a comment (editOnLoad), it first finds
 * the comment matching focusCommentId and puts the fragment into edit mode. Otherwise a non-empty
 * focusCommentId only asks the adapter to focus that comment. Both searches look at top-level
 * comments before indented replies and compare ids ignoring case.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.network.CoreController;

import java.util.List;

public final class CommentsLoadResponse implements CoreController.ParsedResponse {
    public final ScrollContentAndCommentsFragment fragment;

    public CommentsLoadResponse(ScrollContentAndCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The list is cast unchecked, so the success value must be the comment list
        // CommentsPresenter expects.
        List list = (List) obj;
        if (fragment.editOnLoad) {
            // open the requested comment for editing, top-level comments first, then replies
            CommentsPresenter presenter = new CommentsPresenter(list);
            String commentId = fragment.focusCommentId;
            boolean found = false;
            for (Comment comment : presenter.getComments()) {
                if (comment.getId().equalsIgnoreCase(commentId)) {
                    found = true;
                    fragment.editingComment = comment;
                    fragment.isEditing = true;
                    // onFocusEditComment returns the comment's row position, which is kept in the
                    // fragment's editingPosition.
                    fragment.editingPosition = fragment.adapter.onFocusEditComment(comment);
                    if (fragment.getView() != null) {
                        // The task is posted 700 ms later and only while the fragment still has a
                        // view.
                        fragment.getView().postDelayed(new CommentAppendTask(fragment, comment, 0), 700L);
                    }
                    break;
                }
            }
            // Replies are searched only when no top-level comment matched; if neither matches, the
            // fragment stays out of edit mode.
            if (!found) {
                for (CommentsPresenter.IndentedComment indented : presenter.getIndentedComments()) {
                    if (indented.comment.getId().equalsIgnoreCase(commentId)) {
                        fragment.editingComment = indented.comment;
                        fragment.isEditing = true;
                        fragment.editingPosition = fragment.adapter.onFocusEditComment(indented.comment);
                        if (fragment.getView() != null) {
                            fragment.getView().postDelayed(new CommentAppendTask(fragment, indented.comment, 0), 700L);
                        }
                        break;
                    }
                }
            }
        }
        CommentsPresenter presenter = new CommentsPresenter(list);
        ScrollContentAndCommentsAdapter adapter = fragment.adapter;
        String commentId = fragment.focusCommentId;
        boolean editOnLoad = fragment.editOnLoad;
        // showSpacer and commentsPresenter are set before notifyDataSetChanged, so the redraw sees
        // the new data.
        adapter.showSpacer = false;
        adapter.commentsPresenter = presenter;
        // The chained assignment stores the presenter's count on the adapter and reports the same
        // value to the activity.
        int count = adapter.commentsCount = presenter.getCount();
        adapter.activity.updateCommentsCount(count);
        // In edit mode the focus search is skipped, because the block above already placed the
        // comment. A null or empty id means there is no comment to focus.
        if (!editOnLoad && commentId != null && !commentId.isEmpty()) {
            boolean found = false;
            for (Comment comment : presenter.getComments()) {
                if (comment.getId().equalsIgnoreCase(commentId)) {
                    found = true;
                    adapter.onFocusComment(comment);
                    break;
                }
            }
            if (!found) {
                for (CommentsPresenter.IndentedComment indented : presenter.getIndentedComments()) {
                    if (indented.comment.getId().equalsIgnoreCase(commentId)) {
                        adapter.onFocusComment(indented.comment);
                    }
                }
            }
        }
        TextView countView = adapter.commentsCountView;
        int commentsCount = adapter.commentsCount;
        if (countView != null) {
            countView.setText(String.valueOf(commentsCount));
        }
        // A full redraw, not per-row notifications, follows the presenter swap.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(String str) {
        // Returns without a message when the fragment is detached and has no context.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
    }
}
