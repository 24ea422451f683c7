/*
 * Runs a comment thread inside a hideable bottom sheet. fetchOptions first loads the item's
 * comment options, then its comments, and builds the BottomSheetCommentAdapter that draws them and
 * calls back into this class through CommentHolder.OnClickListener. The stored options and adapter
 * are the shared state the actions need, so sending, liking and reporting do nothing until options
 * have loaded. Sending and liking go through CommentsCtrl and update the adapter and the count
 * from the result. Sign-in state is read from the controller's session on each use, and open
 * re-reads it for the comment box.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.responses.CommentActionListener;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.listener.BlockItemCommentListener;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a home block (such as a vertical video) in a bottom sheet: the thread, the comment
 * box with replies, likes, reports, and blocking an author. The activity must be a VolleyUi.
 */
public class BottomCommentSheetDialog extends BottomHideableSheetDialog implements CommentHolder.OnClickListener {

    public final Activity activity;
    public final CommentsCtrl commentsCtrl;
    public final RecyclerView recyclerView;
    public final View header;
    public final TextView countView;
    public final View inputContainer;
    public final EditText commentInput;
    public final View replyContainer;
    public final TextView replyText;
    public final View loginView;

    /**
     * Null until the first options response builds it; every use checks for null.
     */
    @Nullable public BottomSheetCommentAdapter commentsListener;
    /**
     * Set by fetchOptions on success. sendComment, onReportClick and onLikeClick return at once
     * while it is null.
     */
    @Nullable public CommentsOptions options;
    /**
     * The comment being answered; null means the next comment is top-level.
     */
    @Nullable public Comment replyParent;
    /**
     * When set, profiles open through it so the host gets their result; otherwise they open with
     * startActivity.
     */
    @Nullable public ActivityResultLauncher<Intent> profileLauncher;
    @Nullable public KeyboardUtil keyboardUtil;
    @Nullable public BlockItemCommentListener commentListener;
    /**
     * Stored from fetchOptions and handed to each adapter it builds.
     */
    public boolean needResizeForDensity;

    public BottomCommentSheetDialog(Activity activity, LinearLayout container) {
        super(container);
        this.activity = activity;
        // The cast throws ClassCastException unless the activity implements VolleyUi.
        commentsCtrl = new CommentsCtrl((VolleyUi) activity);

        recyclerView = container.findViewById(AppResources.id.bottom_sheet_comments_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        header = container.findViewById(AppResources.id.bottom_sheet_comments_header);
        countView = container.findViewById(AppResources.id.bottom_sheet_comments_count);
        inputContainer = container.findViewById(AppResources.id.comment_input_container);
        commentInput = container.findViewById(AppResources.id.comment_input);
        replyContainer = container.findViewById(AppResources.id.comment_reply_container);
        replyText = container.findViewById(AppResources.id.comment_reply_text);
        loginView = container.findViewById(AppResources.id.comment_login);

        // Closing goes through hide, so the keyboard is hidden as well.
        container.findViewById(AppResources.id.bottom_sheet_comments_close).setOnClickListener(v -> hide());
        // Sends the raw box text; sendComment does the blank check.
        container.findViewById(AppResources.id.comment_send).setOnClickListener(v -> sendComment(commentInput.getText().toString()));
        // Cancelling passes null, which leaves reply mode.
        container.findViewById(AppResources.id.comment_reply_cancel).setOnClickListener(v -> onReplyClick(null));
        loginView.setOnClickListener(v -> SignActivity.openSign(activity, false, true));
    }

    public void setActivityForResult(ActivityResultLauncher<Intent> launcher) {
        profileLauncher = launcher;
    }

    public void addOnKeyboardListener(KeyboardUtil keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    public void setVerticalVideoCommentListener(BlockItemCommentListener listener) {
        commentListener = listener;
    }

    @Nullable
    public BottomSheetCommentAdapter getAdapter() {
        return commentsListener;
    }

    /**
     * Loads the comment options of the item, then its thread, into the sheet.
     */
    public void fetchOptions(String baseUrl, String itemId, boolean needResizeForDensity) {
        this.needResizeForDensity = needResizeForDensity;
        // A reply started on the previous item's thread is dropped before the new item loads.
        onReplyClick(null);
        commentsCtrl.getOptions(baseUrl, itemId, new CoreController.ParsedResponse<CommentsOptions>() {
            @Override
            public void onSuccess(CommentsOptions result) {
                options = result;
                // Each options response builds a new adapter, which replaces the previous one and
                // its thread.
                commentsListener = new BottomSheetCommentAdapter(recyclerView, BottomCommentSheetDialog.this, result);
                commentsListener.setNeedResizeForDensity(needResizeForDensity);
                commentsListener.setCommentsHeaderAndInput(header, inputContainer);
                // Writing is enabled from the options. Sign-in is a separate check, done by
                // loadEditText.
                commentsListener.enableInput(result.canWrite());
                loadEditText();
                // The thread is requested only after options arrive, because the request is built
                // from them.
                commentsCtrl.getAll(result, new CoreController.ParsedResponse<List<Comment>>() {
                    @Override
                    public void onSuccess(List<Comment> comments) {
                        CommentsPresenter presenter = new CommentsPresenter(comments);
                        // The header count comes from the presenter built over the received list.
                        countView.setText(String.valueOf(presenter.getCount()));
                        // The adapter gets the thread with the accessibility state read when the
                        // comments arrive.
                        if (commentsListener != null) commentsListener.setData(presenter, null, isA11yEnabled());
                    }

                    @Override
                    public void onError(String error) {
                        // A null error shows the generic loading message.
                        showError(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        });
    }

    /**
     * The box takes text only from a signed-in user; otherwise a tap on it opens the sign-in.
     */
    public final void loadEditText() {
        // Read fresh on each call, so calling it again after a sign-in enables the box.
        boolean logged = commentsCtrl.getSession().isLoggedIn();
        commentInput.setEnabled(logged);
        // The sign-in view is visible only while signed out, and its tap opens SignActivity.
        loginView.setVisibility(logged ? View.GONE : View.VISIBLE);
    }

    public void sendComment(String text) {
        // Nothing is sent, and the box is left as it is, when options have not loaded or the text
        // is empty or only whitespace.
        if (options == null || text.trim().isEmpty()) return;
        if (!commentsCtrl.getSession().isLoggedIn()) {
            // A signed-out user is sent to sign-in, and the typed text stays in the box.
            SignActivity.openSign(activity, false, true);
            return;
        }
        // The parent is captured now, so insertComment gets the same parent the server got even if
        // reply mode changes while the request runs.
        final Comment parent = replyParent;
        commentsCtrl.create(options, parent, text, new CoreController.ParsedResponse<Comment>() {
            @Override
            public void onSuccess(@Nullable Comment comment) {
                // On success the box is cleared, reply mode ends and the keyboard hides, whether
                // or not the comment can be shown yet.
                commentInput.setText("");
                onReplyClick(null);
                if (keyboardUtil != null) keyboardUtil.hideKeyboard();
                // A null comment waits for approval: it is neither shown nor counted yet.
                if (comment == null) {
                    Toast.makeText(activity, AppResources.string.comment_is_waiting_for_approval, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (commentsListener != null) {
                    commentsListener.insertComment(comment, parent);
                    // The count is taken from the adapter after the insert, not from the presenter
                    // that set it at load.
                    countView.setText(String.valueOf(commentsListener.commentCount));
                    commentsListener.focusComments(comment, isA11yEnabled());
                }
                // The outer listener is told only of comments that are shown, not of one waiting
                // for approval.
                if (commentListener != null) commentListener.onComment();
            }

            @Override
            public void onError(String error) {
                // On failure the text and reply mode stay, so the user can send again.
                showError(error);
            }
        });
    }

    /**
     * A null comment leaves reply mode.
     */
    @Override
    public void onReplyClick(@Nullable Comment comment) {
        // Stored before the null check, so a null always clears reply mode.
        replyParent = comment;
        if (comment == null) {
            replyContainer.setVisibility(View.GONE);
            return;
        }
        // The label is the localized prefix, a space, then the author's name.
        replyText.setText(activity.getString(AppResources.string.replying_to) + " " + comment.getAuthorName());
        replyContainer.setVisibility(View.VISIBLE);
        // Focus comes first so that the keyboard opens on the comment box.
        commentInput.requestFocus();
        if (keyboardUtil != null) keyboardUtil.showKeyboard(commentInput);
    }

    /**
     * Asks for the reason before sending the report.
     */
    @Override
    public void onReportClick(Comment comment) {
        // Nothing happens before options have loaded.
        if (options == null) return;
        // Each dialog gets its own EditText for the reason. Its text, which may be empty, is read
        // only when Report is pressed.
        EditText reasonInput = new EditText(activity);
        reasonInput.setHint(AppResources.string.report_reason_hint);
        // The content id comes from the same options object, and the server's message is shown as
        // a toast on success.
        new AlertDialog.Builder(activity)
                .setTitle(AppResources.string.report)
                .setView(reasonInput)
                .setPositiveButton(AppResources.string.report, (dialog, which) ->
                        commentsCtrl.report(options, options.getContentId(), comment, reasonInput.getText().toString(), new CoreController.ParsedResponse<String>() {
                            @Override
                            public void onSuccess(String message) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String error) {
                                showError(error);
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The like is shown at once and reverted if the server refuses it.
     */
    @Override
    public void onLikeClick(Comment comment, ImageView likeButton, int position) {
        // Ignored before options have loaded; a signed-out user is sent to sign-in instead.
        if (options == null) return;
        if (!commentsCtrl.getSession().isLoggedIn()) {
            SignActivity.openSign(activity, false, true);
            return;
        }
        // Shown at once: the flag flips and the change is +1 when liking or -1 when unliking,
        // before any request is made.
        boolean liked = !comment.getLiked();
        comment.setLiked(liked, liked ? 1 : -1);
        AnimUtils.fillLike(activity, likeButton, liked, true);
        if (commentsListener != null) commentsListener.updateComment(position);
        // The reaction is sent with the type "like". Success needs no handling because the row
        // already shows the new state.
        commentsCtrl.setReaction(options.getBaseUrl(), liked, comment.getId(), "like", new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(String error) {
                // Reverts with the opposite state and the opposite change, so a failed like is
                // undone with false and -1.
                comment.setLiked(!liked, liked ? -1 : 1);
                if (commentsListener != null) commentsListener.updateComment(position);
                showError(error);
            }
        });
    }

    /**
     * Opens the author's profile for a result, so a block made there reaches the thread.
     */
    @Override
    public void onProfileClick(CommentAuthor author) {
        // Authors with no id are ignored.
        if (author == null || author.getId() == null) return;
        Intent intent = new Intent(activity, PublicProfileActivity.class);
        intent.putExtra(CommentAuthor.KEY_ID, author.getId());
        // The profile id travels under CommentAuthor.KEY_ID.
        if (profileLauncher != null) profileLauncher.launch(intent);
        else activity.startActivity(intent);
    }

    /**
     * Menu of a comment: copy, and for the others' comments report and block the author.
     */
    @Override
    public void onLongClick(Comment comment, int position) {
        // The click handler relies on this order: 0 copy, 1 report, 2 block.
        List<String> actions = new ArrayList<>();
        actions.add(activity.getString(AppResources.string.comment_copy));
        // A comment with no author counts as not one's own, so it can be reported but not blocked.
        boolean own = comment.getAuthor() != null && commentsCtrl.getSession().isMe(comment.getAuthor().getId());
        if (!own) {
            actions.add(activity.getString(AppResources.string.report));
            if (comment.getAuthor() != null) actions.add(activity.getString(AppResources.string.block_user));
        }
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, actions);
        new AlertDialog.Builder(activity)
                .setAdapter(menuAdapter, (dialog, which) -> {
                    // Index 0 is always copy; own comments have only this item.
                    if (which == 0) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip holds the comment content as plain text under the label
                        // "comment".
                        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getContent()));
                    } else if (which == 1) {
                        onReportClick(comment);
                    } else {
                        // The thread hides the author's comments once the server confirms.
                        String authorId = comment.getAuthor().getId();
                        // Index 2 exists only when the author is known, so getAuthor() is not null
                        // here.
                        commentsCtrl.blockCommentAuthor(authorId, new CommentActionListener(2, this, authorId));
                    }
                })
                .show();
    }

    public final void showError(@Nullable String error) {
        // A null error falls back to the localized error_loading text.
        Toast.makeText(activity, error != null ? error : activity.getString(AppResources.string.error_loading), Toast.LENGTH_SHORT).show();
    }

    public final boolean isA11yEnabled() {
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only touch exploration counts; with it off, or without the service, this is false.
        return manager != null && manager.isTouchExplorationEnabled();
    }

    @Override
    public void open() {
        // Sign-in is re-read on each open, since the user may have signed in since the last one.
        loadEditText();
        super.open();
    }

    @Override
    public void hide() {
        // The keyboard is hidden first so that it does not stay up over the screen once the sheet
        // is gone.
        if (keyboardUtil != null) keyboardUtil.hideKeyboard();
        super.hide();
    }
}
