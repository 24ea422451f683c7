/*
 * Reacts to scroll-state changes of a RecyclerView. When scrolling stops, it looks through the
 * laid-out children for an ad that is partly scrolled off. It selects that ad and registers the
 * snap helper as the adapter's drag-support listener. When a drag starts, it clears the selection
 * through the adapter given to the constructor.
 */
package app.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;

/**
 * Component that listen scroll and take care to check the adChild to set dragSupportListener
 */
public final class AdSnapScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Supplies both the RecyclerView and the adapter that are inspected once scrolling settles.
     */
    private final AdSnapHelper                  snapHelper;
    /**
     * Used only to clear the ad selection when dragging begins.
     */
    private final ScrollContentAndCommentsAdapter adapter;

    public AdSnapScrollListener(AdSnapHelper snapHelper, ScrollContentAndCommentsAdapter adapter) {
        this.snapHelper = snapHelper;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState){
            case RecyclerView.SCROLL_STATE_IDLE: {
                // Children are read from the snap helper's RecyclerView rather than the callback
                // argument.
                RecyclerView.LayoutManager layoutManager = snapHelper.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    for (int index = 0; index < layoutManager.getChildCount(); index++) {
                        View child = layoutManager.getChildAt(index);
                        if (child != null) {
                            int position = layoutManager.getPosition(child);
                            if (snapHelper.adapter.isAd(position)) {
                                int[] location = new int[2];
                                child.getLocationOnScreen(location);
                                // For a child 800 tall whose top is at -300, offset is 300, below
                                // 400, so it is selected. A top at -500 or exactly 0 is skipped.
                                int offset = Math.abs(location[1]);
                                // select the ad when less than half of it is scrolled out
                                if (offset > 0 && offset < child.getHeight() * 0.5F) {
                                    snapHelper.adapter.selectAd(position);
                                    snapHelper.adapter.setDragSupportListener(snapHelper);
                                    // Returning stops at the first qualifying ad in child order,
                                    // so at most one ad is selected per idle state.
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            }

            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Clears any selection so a new idle check starts fresh.
                adapter.unselectedAd();
                break;
        }
    }

}
