/*
 * Linear smooth scroller that stretches the timing of any scroll of 10 pixels or more relative to
 * half the RecyclerView's height, on top of a 100 ms base.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class HeightScaledSmoothScroller extends LinearSmoothScroller
{
    public final RecyclerView recyclerView;

    public HeightScaledSmoothScroller(Context context, RecyclerView recyclerView)
    {
        super(context);
        this.recyclerView = recyclerView;
    }


    @Override
    public final int calculateTimeForScrolling(int dx)
    {
        if (dx < 10)
        {
            return super.calculateTimeForScrolling(dx);
        }
        // For example, a base time of 50 ms in a view 1000 px high gives 100 + 50 * 400 / 500 =
        // 140 ms; shorter distances keep the default timing.
        return (int) (100 + super.calculateTimeForScrolling(dx) * 400 / (recyclerView.getHeight() / 2.0f));
    }
}
