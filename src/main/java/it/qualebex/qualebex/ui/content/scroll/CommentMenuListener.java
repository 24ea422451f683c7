/*
 * Handles a choice from a comment's popup menu by matching the chosen entry's text, ignoring case,
 * against localized labels. Copy puts the comment text on the clipboard. Edit puts the fragment
 * into editing mode for this comment and position. Report forwards to onReportClick. The block
 * label asks commentCtrl to block the comment's author. An entry that matches no label does
 * nothing.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.network.responses.CommentActionListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class CommentMenuListener implements DialogInterface.OnClickListener {

    public final ScrollContentAndCommentsFragment fragment;
    public final ArrayAdapter                     adapter;
    public final Comment                          comment;
    public final int                              position;

    public CommentMenuListener(ScrollContentAndCommentsFragment fragment, ArrayAdapter adapter, Comment c, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        comment = c;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each branch casts getItem(which) to String, so the adapter's items must be strings;
        // because matching goes by label, the menu entries can be in any order.
        if (((String) adapter.getItem(which)).equalsIgnoreCase(fragment.getString(AppResources.string.comment_copy))) {
            ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData          clip        = ClipData.newPlainText("Copied Text", comment.getContent());
            clipboard.setPrimaryClip(clip);

        } else if (((String) adapter.getItem(which)).equalsIgnoreCase(fragment.getString(AppResources.string.comment_edit))) {

            fragment.isEditing = true;
            fragment.editingComment = comment;
            fragment.editingPosition = position;

            if (fragment.getView() != null) {
                // The text is appended 700 ms later through the view's message queue. When the
                // fragment has no view nothing is posted, though the editing fields above stay
                // set.
                fragment.getView().postDelayed(new CommentAppendTask(fragment, comment, 1),
                                               700);
            }

        } else if (((String) adapter.getItem(which)).equalsIgnoreCase(fragment.getString(AppResources.string.report))) {
            fragment.onReportClick(comment);

        } else if (((String) adapter.getItem(which)).equalsIgnoreCase(fragment.getString(AppResources.string.tag_not_ignore))) {

            // Blocking stops here when the host is a ContentActivity whose isSign() returns false,
            // or when the comment has no author.
            if (fragment.getActivity() instanceof ContentActivity && ! ((ContentActivity) fragment.getActivity()).isSign()
                || comment.getAuthor() == null) {
                return;
            }

            String id = comment.getAuthor().getId();

            if (id != null) {
                fragment.commentCtrl.blockCommentAuthor(id, new CommentActionListener(3, fragment, id));
            }
        }
    }
}
