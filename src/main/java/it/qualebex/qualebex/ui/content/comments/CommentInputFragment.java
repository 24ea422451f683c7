package it.qualebex.qualebex.ui.content.comments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * A comment list with the box to post or reply: the input, the bar naming the comment being
 * replied to and, for signed out users, the prompt to sign in shown in place of the input.
 */
public abstract class CommentInputFragment extends CoreFragment implements CommentHolder.OnClickListener,
        ContentAdapter.CommentableItem {

    public CommentsCtrl commentCtrl;
    public KeyboardUtil keyboardUtil;
    public EditText commentInput;
    public View replyContainer;
    public TextView replyText;
    public View loginView;
    public Comment replyParent;

    /**
     * Finds the box in the fragment's layout; the buttons are wired by the subclass.
     */
    public final void bindCommentInput(@NonNull View view) {
        commentCtrl = new CommentsCtrl(this);
        keyboardUtil = new KeyboardUtil(requireActivity());

        commentInput = view.findViewById(AppResources.id.comment_input);
        replyContainer = view.findViewById(AppResources.id.comment_reply_container);
        replyText = view.findViewById(AppResources.id.comment_reply_text);
        loginView = view.findViewById(AppResources.id.comment_login);
    }

    public final boolean isLogged() {
        return commentCtrl.getSession().isLoggedIn();
    }

    /**
     * The box takes text only from a signed in user; otherwise a tap on it asks to sign in.
     */
    @Override
    public void loadEditText() {
        if (commentInput == null) {
            return;
        }

        boolean logged = isLogged();
        commentInput.setEnabled(logged);
        loginView.setVisibility(logged ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showKeyboard(boolean show) {
        if (commentInput == null) {
            return;
        }

        if (show) {
            commentInput.requestFocus();
            keyboardUtil.showKeyboard(commentInput);
        } else {
            commentInput.clearFocus();
            keyboardUtil.hideKeyboard();
        }
    }

    /**
     * A null comment leaves reply mode.
     */
    @Override
    public void onReplyClick(@Nullable Comment comment) {
        replyParent = comment;

        if (comment == null) {
            replyContainer.setVisibility(View.GONE);
            return;
        }

        replyText.setText(getString(AppResources.string.replying_to) + " " + comment.getAuthorName());
        replyContainer.setVisibility(View.VISIBLE);
        showKeyboard(true);
    }

    /**
     * Asks for the reason before sending the report.
     */
    @Override
    public void onReportClick(Comment comment) {
        EditText reasonInput = new EditText(requireContext());
        reasonInput.setHint(AppResources.string.report_reason_hint);

        new AlertDialog.Builder(requireContext())
                .setTitle(AppResources.string.report)
                .setView(reasonInput)
                .setPositiveButton(AppResources.string.report, (dialog, which) -> sendReport(comment, reasonInput.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public abstract void sendReport(Comment comment, String reason);
}
