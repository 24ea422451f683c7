/*
 * Smooth scroller that stretches the timing of longer scrolls in proportion to the RecyclerView's
 * height.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollSpeedSmoothScroller extends LinearSmoothScroller {
    public final RecyclerView recyclerView;

    public ScrollSpeedSmoothScroller(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public final int calculateTimeForScrolling(int i) {
        if (i < 10) {
            return super.calculateTimeForScrolling(i);
        }
        // For distances of 10px or more, the base time is multiplied by 400, divided by half the
        // view height, and 100 ms is added. For example, a base of 50 ms in a 2000px view gives
        // 50*400/1000+100 = 120 ms.
        return (int) ((((float) (super.calculateTimeForScrolling(i) * 400)) / (((float) this.recyclerView.getHeight()) / 2.0f)) + 100.0f);
    }
}
