/*
 * onCreateView reads the options, focus delay and target comment id from the arguments, binds the
 * inherited comment box, and sets up the list with a CommentsAdapter. It then requests all
 * comments. onSuccess fills the adapter and, when an id was given, scrolls to that comment after
 * the delay. Posting, editing, reporting, liking and blocking all go through the CommentsCtrl made
 * by bindCommentInput. Small response classes then update the adapter or show a toast. Writing and
 * liking send a signed-out user to SignActivity first.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

/**
 * A comment thread on its own: the list of one content's comments with a box to post or reply.
 * Used as the last page of a paged article and by the notification thread screen.
 */
public class CommentsFragment extends CommentInputFragment implements CoreController.ParsedResponse<List<Comment>> {

    /**
     * These keys are written by getInstance and read back in onCreateView.
     */
    public static final String OPTIONS_ARG = "comments.options";
    public static final String FOCUS_DELAY_ARG = "comments.focus.delay";
    public static final String COMMENT_ID_ARG = "comments.comment.id";

    public CommentsOptions options;
    public int focusDelay;
    public String focusCommentId;

    /**
     * The own comment chosen for editing from the menu; the send button then updates it.
     */
    public Comment editingComment;
    /**
     * The launcher is registered while the fragment is being constructed, because result launchers
     * must be registered before the fragment is created. The profile screen returns the author id
     * and whether that author is blocked.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // If the block extra is missing, it defaults to false, which shows the author's
            // comments as they are again.
            onBlockComment(result.getData().getStringExtra("comment-author-id"), result.getData().getBooleanExtra("BLOCK_USER_REQUEST", false));
        }
    });

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CommentsAdapter adapter;

    /**
     * The comment with the given id, if any, is scrolled to focusDelay milliseconds after the
     * thread is shown.
     */
    public static CommentsFragment getInstance(CommentsOptions options, int focusDelay, @Nullable String commentId) {
        // Values passed as arguments are kept when the system recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable(OPTIONS_ARG, options);
        arguments.putInt(FOCUS_DELAY_ARG, focusDelay);
        arguments.putString(COMMENT_ID_ARG, commentId);

        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_comments, container, false);

        // requireArguments throws when no arguments were set, so the fragment has to be made
        // through getInstance.
        Bundle arguments = requireArguments();
        options = arguments.getParcelable(OPTIONS_ARG);
        focusDelay = arguments.getInt(FOCUS_DELAY_ARG);
        focusCommentId = arguments.getString(COMMENT_ID_ARG);

        bindCommentInput(view);

        recyclerView = view.findViewById(AppResources.id.comments_recycler);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(options, this);
        recyclerView.setAdapter(adapter);

        // When writing is not allowed, only the input box is hidden; the thread still loads below.
        view.findViewById(AppResources.id.comment_input_container).setVisibility(options.canWrite() ? View.VISIBLE : View.GONE);
        // The current text is sent as it is; sendComment drops blank text.
        view.findViewById(AppResources.id.comment_send).setOnClickListener(v -> sendComment(commentInput.getText().toString()));
        view.findViewById(AppResources.id.comment_reply_cancel).setOnClickListener(v -> onReplyClick(null));
        loginView.setOnClickListener(v -> signIn());

        // Starts outside reply mode, which clears replyParent and hides the reply bar.
        onReplyClick(null);
        loadEditText();

        // The result comes back to this fragment's onSuccess or onError.
        commentCtrl.getAll(options, this);

        return view;
    }

    @Override
    public void onSuccess(List<Comment> comments) {
        // A new presenter replaces any list shown before.
        adapter.setData(new CommentsPresenter(comments));

        if (focusCommentId == null || focusCommentId.isEmpty()) {
            return;
        }

        for (CommentsPresenter.IndentedComment indented : adapter.getComments().getIndentedComments()) {
            // The id is matched ignoring case, and only the first match is handled because of the
            // return below.
            if (indented.comment.getId().equalsIgnoreCase(focusCommentId)) {
                // The position comes from the presenter's indexOf, and the scroll and the
                // animation both use it.
                int position = adapter.getComments().indexOf(indented.comment);
                // Runs on the main thread after focusDelay milliseconds, which ContentAdapter sets
                // to 0.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    adapter.setAnimateItem(position);
                }, focusDelay);
                return;
            }
        }
    }

    @Override
    public void onError(String error) {
        // The response may arrive after the fragment has been detached, when there is no context
        // to toast with.
        if (getContext() != null) {
            Toast.makeText(getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    public final void signIn() {
        Intent intent = new Intent(requireContext(), SignActivity.class);
        intent.putExtra("navigation_key", false);
        intent.putExtra("login_key", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the session again on every resume, so the box becomes enabled after the user
        // returns from signing in.
        loadEditText();
    }

    public void sendComment(String text) {
        // Blank or whitespace-only text is dropped before any sign-in check.
        if (text.trim().isEmpty()) {
            return;
        }
        if (!isLogged()) {
            signIn();
            return;
        }

        // editingComment is cleared before the request is sent, and the local copy keeps the
        // target for the callbacks.
        if (editingComment != null) {
            Comment comment = editingComment;
            editingComment = null;
            commentCtrl.update(commentCtrl.getSession().getUser().getToken(), options, comment, text, new CoreController.ParsedResponse<Comment>() {
                @Override
                public void onSuccess(Comment updated) {
                    // The row takes the text that was sent, not the returned comment, and then
                    // only that row is redrawn.
                    comment.setContent(text);
                    adapter.updateComment(adapter.getComments().indexOf(comment));
                    commentInput.setText("");
                    showKeyboard(false);
                }

                @Override
                public void onError(String error) {
                    new MessageResponse(CommentsFragment.this).onError(error);
                }
            });
            return;
        }

        // A null replyParent posts at top level; otherwise the text is posted as a reply to that
        // comment.
        commentCtrl.create(options, replyParent, text, new PostResponse(this));
    }

    @Override
    public void sendReport(Comment comment, String reason) {
        // The content id for the report is taken from the same options.
        commentCtrl.report(options, options.getContentId(), comment, reason, new MessageResponse(this));
    }

    /**
     * Shown at once, reverted when the server refuses it.
     */
    @Override
    public void onLikeClick(Comment comment, ImageView likeButton, int position) {
        if (!isLogged()) {
            signIn();
            return;
        }

        boolean liked = !comment.getLiked();
        // The like is toggled locally before the request: liking passes +1 and unliking passes -1.
        comment.setLiked(liked, liked ? 1 : -1);
        AnimUtils.fillLike(requireContext(), likeButton, liked, true);
        adapter.updateComment(position);

        // The reaction goes to the base URL from the options, with the type "like".
        commentCtrl.setReaction(options.getBaseUrl(), liked, comment.getId(), "like", new ReactionResponse(this, comment, position));
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // A missing author or author id opens nothing.
        if (author != null && author.getId() != null) {
            profileLauncher.launch(new Intent(requireContext(), PublicProfileActivity.class).putExtra("comment-author-id", author.getId()));
        }
    }

    /**
     * Menu of the comment, as in the article: copy, then edit for the user's own comments, or
     * report and block for the others'.
     */
    @Override
    public void onLongClick(Comment comment, int position) {
        // A comment counts as the user's own only when the user is signed in and the session
        // matches the author id.
        boolean own = isLogged() && comment.getAuthor() != null && commentCtrl.getSession().isMe(comment.getAuthor().getId());
        // Both menus put copy at index 0. The user's own menu has edit at 1, while the other menu
        // has report at 1 and block at 2.
        String[] actions = own ? new String[] {getString(AppResources.string.comment_copy), getString(AppResources.string.comment_edit)}
                : new String[] {getString(AppResources.string.comment_copy), getString(AppResources.string.report), getString(AppResources.string.tag_not_ignore)};

        new AlertDialog.Builder(requireContext()).setItems(actions, (dialog, which) -> {
            if (which == 0) {
                ((ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", comment.getContent()));
            } else if (own) {
                // The send button now updates this comment, and the box is prefilled with its
                // text.
                editingComment = comment;
                commentInput.setText(comment.getContent());
                showKeyboard(true);
            } else if (which == 1) {
                onReportClick(comment);
            } else if (!isLogged()) {
                signIn();
            } else if (comment.getAuthor() != null && comment.getAuthor().getId() != null) {
                commentCtrl.blockCommentAuthor(comment.getAuthor().getId(), new CoreResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The author's comments are marked ignored only after the server accepts
                        // the block.
                        onBlockComment(comment.getAuthor().getId(), true);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        new MessageResponse(CommentsFragment.this).onError(error.getMessage());
                    }
                });
            }
        }).show();
    }

    /**
     * The author's comments are shown ignored, or again as they are.
     */
    public void onBlockComment(String authorId, boolean ignored) {
        for (CommentsPresenter.IndentedComment indented : adapter.getComments().getIndentedComments()) {
            // The author id is compared ignoring case, and comments with no author or author id
            // are skipped.
            if (indented.comment.getAuthor() != null && indented.comment.getAuthor().getId() != null && indented.comment.getAuthor().getId().equalsIgnoreCase(authorId)) {
                indented.comment.setIgnored(ignored);
            }
        }
        // Matching comments can be anywhere in the list, so every row is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Result of posting: the new comment is inserted and scrolled to, or a null comment is waiting
     * for approval.
     */
    public static class PostResponse implements CoreController.ParsedResponse<Comment> {
        public final CommentsFragment fragment;

        public PostResponse(CommentsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Comment comment) {
            if (comment != null) {
                // insertComment returns the new row's position, which is used for the scroll.
                // replyParent must be read here, before onReplyClick(null) below clears it.
                int position = fragment.adapter.insertComment(comment, fragment.replyParent);
                fragment.layoutManager.scrollToPositionWithOffset(position, 0);
            } else if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), AppResources.string.comment_is_waiting_for_approval, Toast.LENGTH_SHORT).show();
            }

            // The box is reset the same way when a comment is waiting for approval.
            fragment.onReplyClick(null);
            fragment.commentInput.setText("");
            fragment.showKeyboard(false);
        }

        @Override
        public void onError(String error) {
            if (fragment.getContext() != null) {
                // The server's error text is not shown; a generic message is used instead.
                Toast.makeText(fragment.getContext(), AppResources.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the server's message or the error text.
     */
    public static class MessageResponse implements CoreController.ParsedResponse<String> {
        public final CommentsFragment fragment;

        public MessageResponse(CommentsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String message) {
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String error) {
            // Errors are shown exactly like success messages, in a long toast.
            onSuccess(error);
        }
    }

    public static class ReactionResponse implements CoreController.ParsedResponse<JSONObject> {
        public final CommentsFragment fragment;
        public final Comment comment;
        public final int position;

        public ReactionResponse(CommentsFragment fragment, Comment comment, int position) {
            this.fragment = fragment;
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onError(String error) {
            // The arguments are evaluated before setLiked runs. A failed like therefore goes from
            // liked to unliked with -1, and a failed unlike goes back to liked with +1.
            comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
            fragment.adapter.updateComment(position);
        }
    }
}
