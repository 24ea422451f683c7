package commentsheet;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops with the target row centred in the list.
 */
public final class CenteringSmoothScroller extends LinearSmoothScroller
{
    public CenteringSmoothScroller(Context context)
    {
        super(context);
    }

    /**
     * snapPreference is ignored, so the row always ends centred. E.g. list 0..1000 and row
     * 100..300 give 500 - 200 = 300.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
    {
        // Moves the row's centre onto the list's centre.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
