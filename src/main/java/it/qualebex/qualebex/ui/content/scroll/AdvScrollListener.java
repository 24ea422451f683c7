/*
 * Watches a RecyclerView's scroll state to manage ad selection on the owning fragment. When a drag
 * begins, it clears the selected ad through the fragment's adapter. When scrolling comes to rest,
 * it looks for an ad row that is partly off screen and snaps to it. The listener reads the
 * fragment's recyclerView, items and adapter directly, so all three must be set before scrolling
 * starts.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class AdvScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollContentFragment fragment;

    public AdvScrollListener(ScrollContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING; any other
        // state, such as settling, does nothing.
        if (newState != 0) {
            if (newState == 1) {
                this.fragment.adapter.unselectedAd();
                return;
            }
            return;
        }
        RecyclerView.LayoutManager manager = this.fragment.recyclerView.getLayoutManager();
        if (manager != null) {
            for (int i = 0; i < manager.getChildCount(); i++) {
                View view = manager.getChildAt(i);
                // The position indexes fragment.items, so that list must stay in step with the
                // adapter's positions.
                int position = view != null ? manager.getPosition(view) : 0;
                if (view != null && (this.fragment.items.get(position) instanceof AdvHolder.AdvItem)) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Only the vertical screen coordinate counts. For example, a 600px-tall ad
                    // whose top is at y=-200 gives abs 200, which is below 300, so it is snapped
                    // to and selected. The first matching child wins.
                    int abs = Math.abs(location[1]);
                    // snap to an ad that is less than half scrolled out
                    if (((float) abs) > 0.0f && ((float) abs) < ((float) view.getHeight()) * 0.5f) {
                        this.fragment.recyclerView.smoothScrollToPosition(position);
                        this.fragment.adapter.selectAd(position);
                        return;
                    }
                }
            }
        }
    }
}
