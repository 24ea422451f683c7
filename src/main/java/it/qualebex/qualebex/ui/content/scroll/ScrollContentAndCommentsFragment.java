/*
 * Builds the list and comment box in onCreateView from the arguments packed by getInstance,
 * linking an AdSnapHelper, the adapter and the inherited comment controller before the first
 * comments load starts. Likes change local state at once, and every server call goes to
 * commentCtrl with a response object that holds this fragment. The editing state is kept in three
 * fields that finishEdit resets together. A profile opened from a comment reports back through
 * profileLauncher.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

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
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentInputFragment;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The content list of a scrolling article followed by its comments, with the comment box that
 * slides in once the comments are reached. Posting, replying, editing, liking, reporting and
 * blocking all go through the comment controller; results come back to the scroll/Comment*
 * listeners.
 */
public class ScrollContentAndCommentsFragment extends CommentInputFragment {

    public static final String ITEMS_ARG = "content.items";
    public static final String OPTIONS_ARG = "content.comments.options";
    public static final String CONTENT_ID_ARG = "content.id";
    public static final String MODEL_ARG = "content.model";
    public static final String COMMENTS_COUNT_ARG = "content.comments.count";

    /**
     * Registered in a field initializer because AndroidX only accepts result registrations before
     * the fragment is created; whatever the profile screen returns goes to
     * BlockUserResultCallback.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BlockUserResultCallback(this));

    public ScrollPresenter.ScrollItems items;
    public CommentsOptions commentsOptions;
    public String contentId;
    public ContentDetails.Model contentModel;
    public boolean isCommunity;
    public boolean isFromFeed;

    public ContentActivity contentActivity;
    /**
     * The host activity, which shows the screen's progress overlay.
     */
    public ContentActivity progressView;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ScrollContentAndCommentsAdapter adapter;
    /**
     * Set to the same instance as adapter in onCreateView.
     */
    public ScrollContentAndCommentsAdapter commentsListener;

    public View commentsContainer;

    public int commentsCount;
    public boolean isEditing;
    public Comment editingComment;
    /**
     * A value of -1 means no comment is being edited; finishEdit restores it.
     */
    public int editingPosition = -1;
    /**
     * Opening a comment for editing or focusing it once the comments are loaded.
     */
    public boolean editOnLoad;
    public String focusCommentId;
    public String commentAuthorId;

    /**
     * The arguments live in a Bundle so they outlive fragment recreation. details must be
     * non-null, because its id, model and comment count are read right away.
     */
    public static ScrollContentAndCommentsFragment getInstance(ScrollPresenter.ScrollItems items, CommentsOptions options, ContentDetails details) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ITEMS_ARG, items);
        arguments.putParcelable(OPTIONS_ARG, options);
        arguments.putString(CONTENT_ID_ARG, details.getId());
        arguments.putSerializable(MODEL_ARG, details.getModel());
        arguments.putInt(COMMENTS_COUNT_ARG, details.getCommentsCount());

        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Clears all three editing fields together, so isEditing is never false while a stale comment
     * or position remains. It also empties the input and asks for the keyboard to hide.
     */
    public static void finishEdit(ScrollContentAndCommentsFragment fragment) {
        fragment.isEditing = false;
        fragment.editingComment = null;
        fragment.editingPosition = -1;
        fragment.commentInput.setText("");
        fragment.showKeyboard(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_scroll_content_comments, container, false);

        // requireArguments throws if the fragment was built without getInstance.
        Bundle arguments = requireArguments();
        items = arguments.getParcelable(ITEMS_ARG);
        commentsOptions = arguments.getParcelable(OPTIONS_ARG);
        contentId = arguments.getString(CONTENT_ID_ARG);
        contentModel = (ContentDetails.Model) arguments.getSerializable(MODEL_ARG);
        commentsCount = arguments.getInt(COMMENTS_COUNT_ARG);
        // Only the four community models count as community; every other model, including a null
        // one, gives false.
        isCommunity = contentModel == ContentDetails.Model.COMMUNITY_DISCUSSION || contentModel == ContentDetails.Model.COMMUNITY_REPORTS
                || contentModel == ContentDetails.Model.COMMUNITY_PRODUCT || contentModel == ContentDetails.Model.COMMUNITY_EVENT;

        contentActivity = (ContentActivity) requireActivity();
        progressView = contentActivity;
        isFromFeed = contentActivity.isFromFeed;
        focusCommentId = contentActivity.commentAuthorId;
        editOnLoad = contentActivity.editComment;
        // Runs before the click listeners below use loginView and the inherited input.
        bindCommentInput(view);

        recyclerView = view.findViewById(AppResources.id.content_recycler);
        AdSnapHelper snapHelper = new AdSnapHelper(recyclerView);
        // The snap helper supplies the layout manager, which is kept so that onFocusMediaItem can
        // scroll by position.
        layoutManager = snapHelper.getLayoutManager();

        adapter = new ScrollContentAndCommentsAdapter(contentActivity, items, recyclerView, this, commentsOptions, false);
        commentsListener = adapter;
        // Adapter and snap helper are linked both ways: the adapter reports drag support to the
        // helper, and the helper reports snaps to the adapter.
        adapter.setDragSupportListener(snapHelper);
        snapHelper.listenSnap(adapter);

        commentsContainer = view.findViewById(AppResources.id.comment_input_container);

        // One listener class serves all three buttons; the int marks the button: 1 for send, 0 for
        // cancelling a reply, 2 for login.
        view.findViewById(AppResources.id.comment_send).setOnClickListener(new CommentClickListener(this, 1));
        view.findViewById(AppResources.id.comment_reply_cancel).setOnClickListener(new CommentClickListener(this, 0));
        loginView.setOnClickListener(new CommentClickListener(this, 2));

        adapter.setCommentsHeaderAndInput(view.findViewById(AppResources.id.comments_header), commentsContainer);
        adapter.enableInput(commentsOptions.canWrite());
        adapter.setCommentsCount(commentsCount);
        onReplyClick(null);
        loadEditText();

        // Loads the comments asynchronously; CommentsLoadResponse gets the fragment to fill the
        // list.
        commentCtrl.getAll(commentsOptions, new CommentsLoadResponse(this));

        return view;
    }

    public void sendComment(String text) {
        // Text that is empty or only whitespace, such as "  ", is dropped, and so is any text from
        // a user who is not signed in, before the progress overlay is shown.
        if (text.trim().isEmpty() || !contentActivity.isSign()) {
            return;
        }

        progressView.showProgress(true);
        // The inherited replyParent is passed as the comment's parent.
        commentCtrl.create(commentsOptions, replyParent, text, new CommentPostResponse(this));
    }

    @Override
    public void sendReport(Comment comment, String reason) {
        // The outcome reaches the user through ToastStringResponse.
        commentCtrl.report(commentsOptions, contentId, comment, reason, new ToastStringResponse(this));
    }

    /**
     * The like is shown at once and reverted by CommentReactionResponse if the server refuses it.
     */
    @Override
    public void onLikeClick(Comment comment, ImageView likeButton, int position) {
        // Guests are sent to login, and the comment stays unchanged.
        if (!isLogged()) {
            contentActivity.login();
            return;
        }

        boolean liked = !comment.getLiked();
        // The count moves by the same step as the flag: a comment not yet liked becomes liked with
        // +1, and a liked one becomes unliked with -1.
        comment.setLiked(liked, liked ? 1 : -1);
        AnimUtils.fillLike(requireContext(), likeButton, liked, true);
        adapter.updateComment(position);

        // The new state is sent under the "like" reaction; the comment and its row go with it so
        // the response can restore both.
        commentCtrl.setReaction(commentsOptions.getBaseUrl(), liked, comment.getId(), "like", new CommentReactionResponse(this, comment, position));
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // Authors without an id are skipped, because the profile screen is opened by id.
        if (author == null || author.getId() == null) {
            return;
        }

        Intent intent = new Intent(requireContext(), PublicProfileActivity.class);
        intent.putExtra("comment-author-id", author.getId());
        profileLauncher.launch(intent);
    }

    /**
     * Menu of the comment: copy, then edit for the user's own comments, or report and block for
     * the others'.
     */
    @Override
    public void onLongClick(Comment comment, int position) {
        List<String> actions = new ArrayList<>();
        actions.add(getString(AppResources.string.comment_copy));

        // A guest, or a comment with no author or author id, never counts as own, so report and
        // block are offered instead of edit.
        boolean own = isLogged() && comment.getAuthor() != null
                && comment.getAuthor().getId() != null
                && comment.getAuthor().getId().equals(commentCtrl.getSession().getUser().getId());

        if (own) {
            actions.add(getString(AppResources.string.comment_edit));
        } else {
            actions.add(getString(AppResources.string.report));
            actions.add(getString(AppResources.string.tag_not_ignore));
        }

        ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, actions);
        // The listener gets the adapter along with the comment and its row, because which entries
        // appear depends on whether the comment is the user's own.
        new AlertDialog.Builder(requireContext())
                .setAdapter(menuAdapter, new CommentMenuListener(this, menuAdapter, comment, position))
                .show();
    }

    /**
     * Scrolls to the row of the web player playing the given HTML.
     */
    public void onFocusMediaItem(@Nullable String html) {
        // Does nothing when no HTML is given or no items are loaded yet.
        if (html == null || items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ScrollPresenter.ScrollItem item = items.get(i);
            // The first web player whose HTML matches exactly wins; offset 0 puts its row at the
            // top, and with no match the list stays still.
            if (item instanceof WebContentHolder.WebContentItem && html.equals(((WebContentHolder.WebContentItem) item).getHtml())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
