/*
 * Smooth scroller that ends a vertical scroll with the target item aligned to the start, the top,
 * of the list.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSmoothScroller extends LinearSmoothScroller
{
    @Override
    public final int getVerticalSnapPreference()
    {
        return SNAP_TO_START;
    }

    public TopSmoothScroller(Context context)
    {
        super(context);
    }
}
