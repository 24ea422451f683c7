/*
 * Builds the toolbar through CNToolbar.build, which may give null, and then each method checks for
 * null. On a screen without a toolbar, every call does nothing. The action area starts with no
 * text and later shows the comment total. A tap on it runs showComments, which reads the
 * activity's ContentAdapter. It then scrolls a combined list to its comments or moves the vertical
 * pager to its last page.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * The content screen's toolbar: back, and the comments count, whose tap brings the comments into
 * view (the comments page of a paged article, or the comments of the scrolling list).
 */
public class ToolbarViewController {

    public final ContentActivity activity;
    public final CNToolbar toolbar;

    public ToolbarViewController(@NonNull ContentActivity activity) {
        this.activity = activity;
        this.toolbar = CNToolbar.build(activity);

        if (toolbar != null) {
            toolbar.showBack();
            // The count stays empty until updateCommentsCount gives a total.
            toolbar.setActionText((String) null);
            toolbar.actionLayout.setOnClickListener(v -> showComments());
        }
    }

    public void setVisibility(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateCommentsCount(int total) {
        if (toolbar != null) {
            toolbar.setActionText(String.valueOf(total));
        }
    }

    public final void showComments() {
        ContentAdapter adapter = activity.getAdapter();
        if (adapter == null) {
            return;
        }

        // Only the fragment of the page being shown is checked, and that fragment is null if its
        // page has not been made.
        if (adapter.getFragment() instanceof ScrollContentAndCommentsFragment) {
            ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) adapter.getFragment();
            if (fragment.adapter != null) {
                fragment.adapter.focusComments(null, true);
            }
        } else if (adapter.commentsFragment != null || adapter.paged) {
            // The comments page is last. For example, three pages plus one ad give a count of 5,
            // so the pager goes to index 4.
            activity.verticalPager.setCurrentItem(adapter.getItemCount() - 1, true);
        }
    }
}
