package runnables;

import android.view.View;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.ui.adapters.BlockAdapter;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

/**
 * Shared runnable on a list position: kind 4 flashes the focus indicator of a comment in
 * BottomSheetCommentAdapter, kind 6 builds the fragment of the next block page of a BlockAdapter
 * ahead of time, kind 7 rebuilds a LoadMoreBlockAdapter's pages and goes back to the position.
 */
public final class CommentFocusRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public CommentFocusRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Any kind other than 4 and 6 is handled as 7; target must match the cast of its kind or a
        // ClassCastException follows.
        switch (kind) {
            case 4:
                BottomSheetCommentAdapter commentAdapter = (BottomSheetCommentAdapter) target;
                // The row may have been recycled or scrolled away meanwhile.
                View row = commentAdapter.layoutManager.findViewByPosition(position);
                if (row == null) return;
                final View indicator = row.findViewById(AppResources.id.indicator);
                // A row layout without the indicator is skipped quietly.
                if (indicator == null) return;
                indicator.setVisibility(View.VISIBLE);
                // Visible for 800 ms, then hidden again.
                indicator.postDelayed(() -> indicator.setVisibility(View.GONE), 800);
                return;
            case 6:
                BlockAdapter blockAdapter = (BlockAdapter) target;
                // Only built here, not attached: the pager attaches it when the page is reached.
                if (position < blockAdapter.blocks.size() && !blockAdapter.fragmentsByPosition.containsKey(position)) {
                    blockAdapter.fragmentsByPosition.put(position,
                            BlockFragment.getInstance(blockAdapter.blocks.get(position), position, blockAdapter.hasHeader));
                }
                return;
            default:
                LoadMoreBlockAdapter.resetPagerPosition((LoadMoreBlockAdapter) target, position);
        }
    }
}
