/*
 * Handles the server's answer to editing a comment for ScrollContentAndCommentsFragment. On
 * success it writes the new text into the local Comment, refreshes that adapter row, ends edit
 * mode and hides the progress view. On error it shows the message, hides progress and also ends
 * edit mode, leaving the comment's text unchanged.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

public final class CommentEditResponse implements CoreController.ParsedResponse {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final String newContent;
    public final int position;

    public CommentEditResponse(ScrollContentAndCommentsFragment fragment, Comment comment, String newContent, int position) {
        this.fragment = fragment;
        this.comment = comment;
        this.newContent = newContent;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object obj) {
        Toast.makeText(fragment.getContext(), R.string.comment_updated, Toast.LENGTH_LONG).show();
        // The local copy changes only after the server confirms, so position must still point at
        // this comment's row when the answer arrives.
        comment.setContent(newContent);
        fragment.adapter.updateComment(position);
        ScrollContentAndCommentsFragment.finishEdit(fragment);
        fragment.progressView.showProgress(false);
    }

    @Override
    public final void onError(String str) {
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
        fragment.progressView.showProgress(false);
        ScrollContentAndCommentsFragment.finishEdit(fragment);
    }
}
