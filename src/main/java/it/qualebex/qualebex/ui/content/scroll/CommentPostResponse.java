/*
 * Handles the server's answer to posting a comment or reply from ScrollContentAndCommentsFragment.
 * A returned Comment is inserted into the adapter under the fragment's replyParent, the list
 * scrolls to it, and the comments area is shown. A null result only shows an approval notice.
 * Either way the input is cleared and the keyboard is hidden after a delay. For a posted comment,
 * two local broadcasts carry the new count.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

public final class CommentPostResponse implements CoreController.ParsedResponse {
    public final ScrollContentAndCommentsFragment fragment;

    public CommentPostResponse(ScrollContentAndCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        Comment comment = (Comment) obj;
        fragment.progressView.showProgress(false);
        if (comment != null) {
            // insertComment returns the adapter position of the new row, which is then scrolled to
            // the top of the list.
            int position = fragment.adapter.insertComment(comment, fragment.replyParent);
            fragment.layoutManager.scrollToPositionWithOffset(position, 0);
            fragment.commentsContainer.setVisibility(View.VISIBLE);
        } else {
            // a null comment means it is held for moderation
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
        }
        fragment.onReplyClick(null);
        fragment.commentInput.setText("");
        if (fragment.getView() != null) {
            // The runnable is posted 700 ms later and only while the fragment still has a view;
            // type 0 makes HideKeyboardRunnable call showKeyboard(false).
            fragment.getView().postDelayed(new HideKeyboardRunnable(fragment, 0), 700L);
        }
        if (fragment.getContext() != null && comment != null && comment.getContentId() != null) {
            // Both broadcasts use the current context's class simple name as the action and differ
            // only in the event flag, FEED_CONTENT_EVENT versus FEED_FOOTER_EVENT. COMMENT_COUNT
            // is fragment.commentsCount plus one, so 4 becomes 5, since that field is not raised
            // here.
            LocalBroadcastManager.getInstance(fragment.getContext())
                    .sendBroadcast(new Intent(fragment.getContext().getClass().getSimpleName())
                    .putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_COMMENT_ACTION", true)
                    .putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", fragment.commentsCount + 1));
            LocalBroadcastManager.getInstance(fragment.getContext())
                    .sendBroadcast(new Intent(fragment.getContext().getClass().getSimpleName())
                    .putExtra("FEED_FOOTER_EVENT", true).putExtra("FEED_COMMENT_ACTION", true)
                    .putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", fragment.commentsCount + 1));
        }
    }

    @Override
    public final void onError(String str) {
        fragment.progressView.showProgress(false);
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }
}
