/*
 * Base scroll listener that tracks scroll state changes and passes a userScrolling flag to a
 * four-argument onScrolled that subclasses override. The standard onScrolled is final, so every
 * scroll event goes through this path.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnUserScrollListener extends RecyclerView.OnScrollListener
{
    public boolean userScrolling = false;
    public int scrollState;

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
    {
        this.onScrolled(recyclerView, dx, dy, userScrolling);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        // Reads the previous state, so it must run before scrollState is updated. Dragging then
        // settling gives true, idle then settling (a programmatic scroll) gives false, and any
        // change to a non-settling state gives true.
        userScrolling = scrollState == RecyclerView.SCROLL_STATE_DRAGGING || newState != RecyclerView.SCROLL_STATE_SETTLING;
        scrollState = newState;
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, boolean userScrolling)
    {
        // NOP
    }
}
