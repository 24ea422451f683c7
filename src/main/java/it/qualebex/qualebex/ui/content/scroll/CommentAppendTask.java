/*
 * Runnable that opens the keyboard on the comment fragment and appends a comment's text to its
 * commentInput. CommentMenuListener posts it with a delay when editing of a comment starts. Both
 * the fragment's commentInput and the comment must be present when it runs.
 */
package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.core.models.comment.Comment;

public final class CommentAppendTask implements Runnable {

    public final int                              mode;
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment                          comment;

    public CommentAppendTask(ScrollContentAndCommentsFragment fragment, Comment comment, int mode) {
        this.fragment = fragment;
        this.comment = comment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.showKeyboard(true);
                fragment.commentInput.append(comment.getContent());
                break;
            default:
                fragment.showKeyboard(true);
                fragment.commentInput.append(comment.getContent());
                break;
        }
    }
}
