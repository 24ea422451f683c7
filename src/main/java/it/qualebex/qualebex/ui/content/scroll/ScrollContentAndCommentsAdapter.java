/*
 * Extends the content list adapter so that, after the content rows, the RecyclerView shows a
 * comments header, then a spacer, an empty placeholder or the comment rows, plus a footer row when
 * replies are not allowed. getItemCount and getItemViewType build this section from the base
 * count, commentsPresenter, showSpacer and canReply, and each comment's adapter position is the
 * base count plus its presenter index plus one for the header row. Scroll handling slides a
 * separate input view in and out depending on which rows are visible. Focus methods smooth-scroll
 * to a comment and can flash its indicator through delayed main-thread runnables.
 * setCommentsHeaderAndInput must run before the scroll, input and focus methods, since they use
 * the views it stores.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;

import commentsheet.FooterHolder;

import java.util.ArrayList;

public class ScrollContentAndCommentsAdapter extends RecyclerContentAdapter {

    public static final int TYPE_COMMENT = ItemHolder.newType();
    public static final int TYPE_COMMENTS_COUNT = ItemHolder.newType();
    public static final int TYPE_EMPTY = ItemHolder.newType();
    public static final int TYPE_SPACER = ItemHolder.newType();
    public final static int TYPE_FOOTER = ItemHolder.newType();

    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public CommentsPresenter commentsPresenter;

    public boolean showSpacer = true;
    public int spacerHeight;
    /**
     * True only when the options allow both writing and answering; it decides whether the header
     * row appears with no comments and whether a footer row follows the comments.
     */
    public final boolean canReply;

    public View commentsHeader;
    public TextView commentsCountView;
    public View inputView;
    public boolean inputEnabled;
    /**
     * Count shown in the header and used to place the footer row; set from outside by
     * setCommentsCount or from the presenter's count by insertComment.
     */
    public int commentsCount;
    /**
     * Sum of scroll deltas while comment rows are partly on screen; reset to 0 whenever no comment
     * row is visible.
     */
    public int scrollOffset = 0;
    /**
     * Adapter position whose next bind plays the bounce animation; -1 means none is pending.
     */
    public int animateItemPosition = -1;
    public boolean needResizeForDensity;
    public final boolean flatComments;

    public final CommentHolder.OnClickListener commentClickListener;
    public CommentSelectionListener commentSelectionListener;

    public ScrollContentAndCommentsAdapter(@NonNull ContentActivity activity,
                                           @NonNull ScrollPresenter.ScrollItems items,
                                           @NonNull RecyclerView recyclerView,
                                           @NonNull CommentHolder.OnClickListener commentClickListener,
                                           @NonNull CommentsOptions commentsOptions,
                                           boolean flatComments) {

        super(activity, items, recyclerView);

        this.canReply = commentsOptions.canWrite() && commentsOptions.canAnswer();
        this.commentClickListener = commentClickListener;
        this.flatComments = flatComments;

        this.commentsPresenter = new CommentsPresenter(new ArrayList<>());
        this.recyclerView = recyclerView;
        // The cast requires a LinearLayoutManager, whose first/last visible lookups and
        // scrollToPositionWithOffset the scroll and focus code relies on.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(this);
    }

    public void setCommentsHeaderAndInput(View commentsHeader, View inputView) {
        this.commentsHeader = commentsHeader;
        this.inputView = inputView;
        this.commentsCountView = commentsHeader.findViewById(R.id.comments_count);

        ScrollVisibilityListener scrollListener = new ScrollVisibilityListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        // Applies the input's visibility and translation for the current scroll state before any
        // scroll event arrives.
        updateInputViewOnScroll(0);
    }

    public void enableInput(boolean enabled) {
        this.inputEnabled = enabled;
        if (enabled)
            updateInputViewOnScroll(0);
        else
            inputView.setVisibility(View.GONE);
    }

    public void setAnimateItem(int position) {
        this.animateItemPosition = position;
        // Rebinding the row lets onBindViewHolder start the animation once and clear the pending
        // position.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The first row after the content is the header when replies are allowed or comments
        // exist; otherwise it becomes the footer of a thread with nothing to show.
        if (position == super.getItemCount()) {
            if (canReply || commentsPresenter.getCount() > 0) {
                return TYPE_COMMENTS_COUNT;
            }
            return TYPE_FOOTER;
        }

        // With base 10 and commentsCount 3, the footer sits at 10 + 1 + 3 = 14, right after
        // comment rows 11 to 13.
        if (!canReply && commentsPresenter.getCount() > 0 && position - super.getItemCount() - 1 - commentsCount == 0) {
            return TYPE_FOOTER;
        }


        if (position > super.getItemCount()) {
            // The spacer takes the place of the whole comment list while showSpacer is true.
            if (showSpacer) {
                return TYPE_SPACER;
            }

            return commentsPresenter.getCount() == 0 ? TYPE_EMPTY : TYPE_COMMENT;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With 10 content rows, 3 comments, no spacer and canReply false: 10 + 1 + 3 + 1 = 15;
        // with the spacer shown or no comments it is 10 + 1 + 1 = 12.
        return super.getItemCount() +
                1 + // CommentsCount
                (showSpacer || commentsPresenter.getCount() == 0 ? 1 : commentsPresenter.getCount() +
                        (!canReply ? 1 : 0)); // 1 for Spacer or empty item
    }

    // Items after the content are never ads
    @Override
    public boolean isAd(int position) {
        // Positions from the base count on belong to the comment section added here.
        if (position >= super.getItemCount()) {
            return false;
        }
        return super.isAd(position);
    }

    public @NonNull
    CommentsPresenter getComments() {
        return commentsPresenter;
    }

    public void setCommentsCount(int count) {
        commentsCount = count;
        if (commentsCountView != null) {
            commentsCountView.setText(String.valueOf(count));
        }

        // The header row always occupies the first position after the content.
        notifyItemChanged(super.getItemCount());
    }

    public final int insertComment(@NonNull Comment comment, @Nullable Comment parentComment) {
        // The presenter decides the index, placing a reply relative to its parent when one is
        // given.
        int position = commentsPresenter.insert(comment, parentComment);
        commentsCount = commentsPresenter.getCount();
        activity.updateCommentsCount(commentsCount);

        if (commentsCountView != null) {
            commentsCountView.setText(String.valueOf(commentsCount));
        }
        // A full refresh is used because the insertion shifts later rows and can turn the empty
        // item into comment rows.
        notifyDataSetChanged();
        // With 10 content rows and the comment at presenter index 0, the returned adapter position
        // is 11.
        return super.getItemCount() + position + 1; // + 1 is for comments count item
    }

    public void updateComment(int position) {
        notifyItemChanged(position);
    }

    public void setCommentSelectionListener(CommentSelectionListener listener) {
        this.commentSelectionListener = listener;
    }

    public void focusComments(@Nullable Comment comment, boolean animate) {
        int commentPosition = 0;
        // When animating while the header is hidden, the scroll targets the header row instead of
        // the comment; a null comment leaves the target at 0.
        if (commentsHeader.getVisibility() == View.VISIBLE || !animate) {
            if (comment != null) {
                commentPosition = super.getItemCount() + commentsPresenter.indexOf(comment) + 1; // + 1 is for comments count item
            }
        } else {
            commentPosition = super.getItemCount();
        }
        if (animate) {
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(commentPosition);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            // Without animation a null comment jumps to the header row, offset 0 putting the
            // target at the top.
            layoutManager.scrollToPositionWithOffset(comment == null ? super.getItemCount() : commentPosition, 0);
        }
    }

    public void onFocusComment(@Nullable Comment comment) {
        int commentPosition = 0;
        if (comment != null) {
            commentPosition = super.getItemCount() + commentsPresenter.indexOf(comment) + 1; // + 1 is for comments count item
        }

        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(commentPosition);
        layoutManager.startSmoothScroll(smoothScroller);

        // The 1800 ms delay gives the smooth scroll time to bring the row on screen; if it is
        // still not laid out, the runnable does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new CommentFocusRunnable(commentPosition, this), 1800);
    }

    public int onFocusEditComment(@Nullable Comment comment) {
        int commentPosition = 0;
        if (comment != null) {
            commentPosition = super.getItemCount() + commentsPresenter.indexOf(comment) + 1; // + 1 is for comments count item
        }

        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(commentPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return commentPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onBlockComment(String authorId, boolean ignored) {
        // Author ids are compared case-insensitively, and every matching comment is flagged with
        // the given ignored state.
        for (Comment comment : commentsPresenter.getComments()) {
            if (comment.getAuthor().getId().equalsIgnoreCase(authorId)) {
                comment.setIgnored(ignored);
                notifyDataSetChanged();
            }
        }
        for (CommentsPresenter.IndentedComment indentedComment : commentsPresenter.getIndentedComments()) {
            // Indented comments match either on their own id or on their author's id.
            if (indentedComment.comment.getId().equalsIgnoreCase(authorId)
                    || indentedComment.comment.getAuthor().getId().equalsIgnoreCase(authorId)) {
                indentedComment.comment.setIgnored(ignored);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(parent, commentClickListener, canReply, needResizeForDensity);
        }

        if (viewType == TYPE_EMPTY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_empty, parent, false);
            return new EmptyHolder(v);
        }

        if (viewType == TYPE_COMMENTS_COUNT) {
            return new CommentsHeaderViewHolder(this, parent);
        }

        if (viewType == TYPE_SPACER) {
            return new SpacerHolder(this, parent);
        }

        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_footer, parent, false);
            return new FooterHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Resetting to -1 after starting makes the bounce play only on the first bind of that
        // position.
        if (animateItemPosition > -1 && position == animateItemPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce));
            animateItemPosition = -1;
        }

        if (holder instanceof CommentHolder) {
            CommentHolder commentHolder = (CommentHolder) holder;
            // Row 11 with 10 content rows maps to presenter index 0.
            CommentsPresenter.IndentedComment comment = commentsPresenter.get(position - super.getItemCount() - 1); // -1 is for comments count item
            // Whether it is the first comment of the list
            boolean firstVisible = position == super.getItemCount() + 1;
            commentHolder.bind(comment, firstVisible);
        } else if (holder instanceof CommentsHeaderViewHolder) {
            CommentsHeaderViewHolder commentsHeaderHolder = (CommentsHeaderViewHolder) holder;
            commentsHeaderHolder.bindData(commentsCount);
        } else if (holder instanceof SpacerHolder) {

            SpacerHolder spacerHolder = (SpacerHolder) holder;
            View view = spacerHolder.itemView;

            // The height is computed once, on the first bind after it is 0, filling the list's
            // visible height minus the input view and bottom padding.
            if (spacerHeight == 0) {
                spacerHeight = recyclerView.getHeight() - inputView.getHeight() - recyclerView.getPaddingBottom();
            }

            // Writing the height only when it differs avoids touching layout params on every
            // rebind.
            if (view.getLayoutParams().height != spacerHeight) {
                view.getLayoutParams().height = spacerHeight;
            }

        } else if (holder instanceof EmptyHolder || holder instanceof FooterHolder) {
            // Nothing to bind for the empty placeholder or the closed thread's footer
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public void setNeedResizeForDensity(boolean need) {
        this.needResizeForDensity = need;
    }

    private static class CommentFocusRunnable implements Runnable {
        private final int commentPosition;
        private final ScrollContentAndCommentsAdapter adapter;

        CommentFocusRunnable(int commentPosition, ScrollContentAndCommentsAdapter adapter) {
            this.commentPosition = commentPosition;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            View viewByPosition = adapter.layoutManager.findViewByPosition(commentPosition);
            // The row may be off screen or recycled by the time this runs.
            if (viewByPosition == null)
                return;
            View indicator = viewByPosition.findViewById(R.id.indicator);
            indicator.setVisibility(View.VISIBLE);
            // The indicator is hidden again 800 ms after being shown.
            new Handler(Looper.getMainLooper()).postDelayed(new HideCommentFocusIndicatorRunnable(indicator), 800);
        }
    }


    /**
     * This runnable hides comment indicator (focus indicator)
     */
    private static class HideCommentFocusIndicatorRunnable implements Runnable {

        private final View indicator;

        private HideCommentFocusIndicatorRunnable(View indicator) {
            this.indicator = indicator;
        }

        @Override
        public void run() {

            indicator.setVisibility(View.GONE);
        }
    }


    public final void updateInputViewOnScroll(int scrollDy) {
        float translateY = inputView.getTranslationY();
        // 0 is the value of View.VISIBLE, the default when neither branch below picks another
        // state.
        int visibility = 0;


        int i = layoutManager.findFirstVisibleItemPosition();
        // Only comments are on screen: show the input fully
        if (i >= super.getItemCount()) {
            translateY = 0;
            visibility = View.VISIBLE;
        } else {
            int countWithoutComments = super.getItemCount();
            // At most the header row is visible after the content, so the input is hidden and the
            // accumulated offset starts over.
            if (layoutManager.findLastVisibleItemPosition() <= countWithoutComments) {
                visibility = View.INVISIBLE;
                scrollOffset = 0;
            } else {
                scrollOffset += scrollDy;
                // The input starts pushed down by its own height and rises as the user scrolls;
                // with height 120 and offset 50 it is shifted 70, and from offset 120 on it sits
                // at 0.
                translateY = Math.max(inputView.getHeight() - scrollOffset, 0);
            }
        }

        if (inputView.getVisibility() != visibility) {
            // Visibility only changes while input is enabled, but the listener is told the view's
            // actual visibility either way.
            if (this.inputEnabled) {
                inputView.setVisibility(visibility);
            }
            if (commentSelectionListener != null) {
                commentSelectionListener.onInputVisible(inputView.getVisibility() == View.VISIBLE);
            }
        }

        if (inputView.getTranslationY() != translateY) {
            inputView.setTranslationY(translateY);
        }

        // The separate header view is kept invisible on every scroll update.
        if (commentsHeader.getVisibility() != View.INVISIBLE) {
            commentsHeader.setVisibility(View.INVISIBLE);
        }

    }
}
