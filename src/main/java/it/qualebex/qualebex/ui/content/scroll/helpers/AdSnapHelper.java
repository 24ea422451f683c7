/*
 * Owns the vertical layout manager of a RecyclerView and passes scroll toggles coming from
 * DragSupportChromeClient.ScrollListener on to it. The constructor installs the layout manager at
 * once. listenSnap later attaches an AdSnapScrollListener built from this helper and the given
 * adapter, and onScroll sets the manager's scrollEnabled flag. Smooth scrolls started through the
 * manager take their timing from HeightScaledSmoothScroller.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scroll.AdSnapScrollListener;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

public class AdSnapHelper implements DragSupportChromeClient.ScrollListener
{
    public final VariableScrollSpeedLinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public ScrollContentAndCommentsAdapter adapter;

    public AdSnapHelper(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        layoutManager = new VariableScrollSpeedLinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    public VariableScrollSpeedLinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    /**
     * Each call adds one more scroll listener to the RecyclerView and replaces the stored adapter,
     * so calling it twice leaves two listeners attached.
     */
    public void listenSnap(ScrollContentAndCommentsAdapter adapter)
    {
        this.adapter = adapter;

        AdSnapScrollListener scrollListener = new AdSnapScrollListener(this, adapter);

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onScroll(boolean enabled)
    {
        // Forwards the flag unchanged; the manager's canScrollVertically decides how the flag is
        // read.
        layoutManager.setScrollEnabled(enabled);
    }

    public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager
    {
        public boolean scrollEnabled = false;

        public VariableScrollSpeedLinearLayoutManager(Context context)
        {
            super(context);
        }

        @Override
        public boolean canScrollVertically()
        {
            // Vertical scrolling is reported as possible only while scrollEnabled is false, so
            // setScrollEnabled(true) stops vertical scrolling and setScrollEnabled(false) allows
            // it.
            return !scrollEnabled;
        }

        public void setScrollEnabled(boolean isEnabled)
        {
            scrollEnabled = isEnabled;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
        {
            // Makes a new scroller for each call and gives it the RecyclerView, so the duration
            // can be scaled to the view's current height.
            RecyclerView.SmoothScroller sscroller = new HeightScaledSmoothScroller(recyclerView.getContext(), recyclerView);
            sscroller.setTargetPosition(position);
            startSmoothScroll(sscroller);
        }
    }

}
