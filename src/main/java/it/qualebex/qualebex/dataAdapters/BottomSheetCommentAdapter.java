/*
 * Backs a bottom-sheet comment list: row 0 is a count header, comments follow shifted by one, and
 * a footer closes the list when commenting is off. With no comments, a single empty row appears
 * instead, or a resize placeholder filling the list height before the first setData. setData
 * installs a presenter and may scroll to a focused comment, while insertComment and onBlockComment
 * change comments and redraw. computeScroll moves the input view with the header's on-screen
 * position and reports its visibility to the selection listener. Positions that updateComment
 * takes and insertComment returns count the header row.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.graphics.Rect;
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

import commentsheet.CenteringSmoothScroller;
import commentsheet.CountHolder;
import commentsheet.FooterHolder;
import commentsheet.ResizeHolder;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.EmptyHolder;

import java.util.ArrayList;
import java.util.Iterator;

import runnables.CommentFocusRunnable;

public class BottomSheetCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CommentHolder.OnClickListener clickListener;
    /**
     * True only when the options allow both writing and answering; when false, a footer row
     * follows the comments.
     */
    public final boolean canComment;
    public View commentsHeader;
    public View commentsInput;
    /**
     * Height for the resize placeholder row; 0 means not yet measured, and once set it is reused
     * on later binds.
     */
    public int resizedHeight;
    /**
     * Cached count used for the footer's position and the count text; only setData and
     * insertComment refresh it.
     */
    public int commentCount = 0;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public CommentsPresenter presenter;
    public OnCommentSelection selectionListener;
    public boolean needResizeForDensity;
    /**
     * Adapter position to animate once on its next bind; -1 means none.
     */
    public int highlightPosition = -1;
    /**
     * While true, every non-header row is a resize placeholder; setData clears it.
     */
    public boolean initialLoad = true;

    public BottomSheetCommentAdapter(RecyclerView recyclerView, CommentHolder.OnClickListener clickListener, CommentsOptions commentsOptions) {
        this.canComment = commentsOptions.canWrite() && commentsOptions.canAnswer();
        this.clickListener = clickListener;
        // Starts with an empty presenter so counts and view types work before setData.
        this.presenter = new CommentsPresenter(new ArrayList());
        this.recyclerView = recyclerView;
        // The cast requires the RecyclerView to already have a LinearLayoutManager.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(this);
    }

    /**
     * Both views must be set here before computeScroll or enableInput, which dereference them.
     */
    public void setCommentsHeaderAndInput(View commentsHeader, View commentsInput) {
        this.commentsHeader = commentsHeader;
        this.commentsInput = commentsInput;
        computeScroll(0.0f);
    }

    /**
     * The global rect overwrites the local one, so the header's on-screen top decides. Example: a
     * top of 300 and paddingBottom 20 give translationY -280, lifting the input with the header; a
     * top of 0 or less resets it.
     */
    public void computeScroll(float paddingBottom) {
        Rect commentsHeaderBounds = new Rect();
        this.commentsHeader.getLocalVisibleRect(commentsHeaderBounds);
        this.commentsHeader.getGlobalVisibleRect(commentsHeaderBounds);
        if (commentsHeaderBounds.top > 0) {
            this.commentsInput.setTranslationY(-(((float) commentsHeaderBounds.top) - paddingBottom));
        } else {
            this.commentsInput.setTranslationY(0.0f);
        }
        // Reports whether the input is visible after each recompute.
        OnCommentSelection onCommentSelection = this.selectionListener;
        if (onCommentSelection != null) {
            onCommentSelection.onSelect(this.commentsInput.getVisibility() == View.VISIBLE);
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void setData(CommentsPresenter presenter, String commentToFocus, boolean isA11yEnabled) {
        // Cleared first so getItemViewType stops returning the resize placeholder type.
        this.initialLoad = false;
        this.presenter = presenter;
        this.commentCount = presenter.getCount();
        // The focus search is skipped with accessibility on or with no id; ids match
        // case-insensitively.
        if (!isA11yEnabled && commentToFocus != null && !commentToFocus.isEmpty()) {
            Iterator<Comment> it = presenter.getComments().iterator();
            while (true) {
                // Top-level comments are searched first, stopping at the first match.
                if (it.hasNext()) {
                    Comment comment = it.next();
                    if (comment.getId().equalsIgnoreCase(commentToFocus)) {
                        onFocusComment(comment);
                        break;
                    }
                } else {
                    // Reached only when no top-level comment matched; here every matching indented
                    // comment triggers onFocusComment, not just the first.
                    for (CommentsPresenter.IndentedComment indentedComment : presenter.getIndentedComments()) {
                        if (indentedComment.comment.getId().equalsIgnoreCase(commentToFocus)) {
                            onFocusComment(indentedComment.comment);
                        }
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void enableInput(boolean hasInput) {
        if (hasInput) {
            computeScroll(0.0f);
        } else {
            // Hiding is the only visibility change here; true recomputes the translation without
            // making the input visible again.
            this.commentsInput.setVisibility(View.GONE);
        }
    }

    /**
     * In accessibility mode, smooth-scrolls with a centering scroller to getItemCount()+1.
     * Otherwise it jumps so the comment's row (its index plus the header) sits at the top, or to
     * the header when comment is null.
     */
    public void focusComments(@Nullable Comment comment, boolean isA11yEnabled) {
        int position;
        if (isA11yEnabled) {
            position = getItemCount() + 1;
        } else if (comment != null) {
            position = this.presenter.indexOf(comment) + 1;
        } else {
            position = 0;
        }
        if (isA11yEnabled) {
            CenteringSmoothScroller smoothScroller = new CenteringSmoothScroller(this.recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            this.layoutManager.startSmoothScroll(smoothScroller);
            return;
        }
        this.layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void onFocusComment(@Nullable Comment commentToFocus) {
        int childPosition = 0;
        if (commentToFocus != null) {
            // Offsets by one for the header row, e.g. index 2 gives 1+2 = 3.
            childPosition = 1 + this.presenter.indexOf(commentToFocus);
        }
        CenteringSmoothScroller smoothScroller = new CenteringSmoothScroller(this.recyclerView.getContext());
        smoothScroller.setTargetPosition(childPosition);
        this.layoutManager.startSmoothScroll(smoothScroller);
        // A CommentFocusRunnable for the same position runs on the main thread 1800 ms after the
        // scroll starts.
        new Handler(Looper.getMainLooper()).postDelayed(new CommentFocusRunnable(childPosition, 4, this), 1800);
    }

    @Override
    public int getItemCount() {
        // The header at position 0, the comments (or the one empty or resize row), and the footer
        // after the comments when no one can write.
        int rows = Math.max(this.presenter.getCount(), 1) + 1;
        // Example: 3 comments with commenting off give 3+1 = 4 rows plus a footer, so 5; 0
        // comments give 2 rows either way.
        return !this.canComment && this.presenter.getCount() > 0 ? rows + 1 : rows;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 comment, 1 count header, 2 empty, 3 resize placeholder, 4 footer. Row 0
        // becomes the footer when no one can comment and there are no comments.
        if (position == 0) {
            if (this.canComment || this.presenter.getCount() != 0) {
                return 1;
            }
            return 4;
        } else if (!this.canComment && this.presenter.getCount() > 0 && (position - 1) - this.commentCount == 0) {
            return 4;
        } else {
            if (position > 0) {
                // Non-header rows are placeholders until the first setData, and then the empty row
                // when there are no comments.
                if (this.initialLoad) {
                    return 3;
                }
                if (this.presenter.getCount() == 0) {
                    return 2;
                }
                return 0;
            }
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int i = this.highlightPosition;
        // One-shot bounce: the position is reset so a rebind does not replay it.
        if (i > -1 && position == i) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce));
            this.highlightPosition = -1;
        }
        // Comment rows are offset by one for the header, so position 1 shows presenter item 0.
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(this.presenter.get(position - 1), position == 0);
        } else if (holder instanceof CountHolder) {
            TextView countText = ((CountHolder) holder).countText;
            if (countText != null) {
                countText.setText(String.valueOf(this.commentCount));
            }
        } else if (holder instanceof EmptyHolder) {
            // the empty state shows static content only
        } else if (holder instanceof ResizeHolder) {
            ResizeHolder h = (ResizeHolder) holder;
            View host = h.itemView;
            BottomSheetCommentAdapter adapter = h.adapter;
            // the placeholder fills the list height above the input
            if (adapter.resizedHeight == 0) {
                // Measured once: for example, list height 1200, input 150 and bottom padding 50
                // give 1000; later size changes are not picked up while it is nonzero.
                adapter.resizedHeight = (adapter.recyclerView.getHeight() - adapter.commentsInput.getHeight()) - adapter.recyclerView.getPaddingBottom();
            }
            // Writes the height only when it differs.
            if (host.getLayoutParams().height != adapter.resizedHeight) {
                host.getLayoutParams().height = adapter.resizedHeight;
            }
        } else if (holder instanceof FooterHolder) {
            // the footer shows static content only
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the type codes from getItemViewType to holders.
        if (viewType == 0) {
            return new CommentHolder(parent, this.clickListener, this.canComment, this.needResizeForDensity);
        } else if (viewType == 2) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_empty, parent, false));
        } else {
            if (viewType == 1) {
                return new CountHolder(this, parent);
            }
            if (viewType == 3) {
                return new ResizeHolder(this, parent);
            }
            if (viewType == 4) {
                return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_footer, parent, false));
            }
            return onCreateViewHolder(parent, viewType);
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void onBlockComment(String authorId, boolean blocked) {
        for (Comment c : this.presenter.getComments()) {
            // Top-level comments match on author id only; indented comments below also match on
            // their own id. Each match redraws the whole list.
            if (c.getAuthor().getId().equalsIgnoreCase(authorId)) {
                c.setIgnored(blocked);
                notifyDataSetChanged();
            }
        }
        for (CommentsPresenter.IndentedComment ic : this.presenter.getIndentedComments()) {
            if (ic.comment.getId().equalsIgnoreCase(authorId) || ic.comment.getAuthor().getId().equalsIgnoreCase(authorId)) {
                ic.comment.setIgnored(blocked);
                notifyDataSetChanged();
            }
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public int insertComment(Comment comment, @Nullable Comment answeringTo) {
        // Refreshes the cached count too, so the footer moves after the new comment.
        int newCommentPosition = this.presenter.insert(comment, answeringTo);
        this.commentCount = this.presenter.getCount();
        notifyDataSetChanged();
        // Returned position is offset by one for the header row.
        return newCommentPosition + 1;
    }

    public void updateComment(int position) {
        // Expects an adapter position that already includes the header offset, as insertComment
        // returns.
        notifyItemChanged(position);
    }

    public void setNeedResizeForDensity(boolean needResizeForDensity) {
        this.needResizeForDensity = needResizeForDensity;
    }

    public void setCommentSelectionListener(OnCommentSelection listener) {
        this.selectionListener = listener;
    }

    /**
     * Receives whether the input view is visible, once per computeScroll.
     */
    public interface OnCommentSelection {
        void onSelect(boolean inputVisible);
    }
}
