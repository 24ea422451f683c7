/*
 * Sets the player container's visibility from a fixed mode, posted by FilteredActivity to the UI
 * thread. Mode 1 hides it with GONE; 0 and every other value show it.
 */
package it.qualebex.qualebex.ui.filtered;

import android.view.View;

public final class VisibilityRunnable implements Runnable
{
    public final int mode;
    public final FilteredActivity activity;
    public VisibilityRunnable(FilteredActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    public final void run()
    {
        switch (mode)
        {
            case 0:
                activity.playerViewContainer.setVisibility(View.VISIBLE);
                return;
            case 1:
                activity.playerViewContainer.setVisibility(View.GONE);
                return;
            default:
                activity.playerViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
