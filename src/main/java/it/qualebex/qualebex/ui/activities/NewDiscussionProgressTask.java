/*
 * Runnable that sets the visibility of a NewDiscussionActivity's player container from a mode
 * fixed at construction. Modes 0 and 1 show the container. Any other value, negatives included,
 * hides it with GONE.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class NewDiscussionProgressTask implements Runnable
{
    public final int mode;
    public final NewDiscussionActivity activity;

    public NewDiscussionProgressTask(NewDiscussionActivity newDiscussionActivity, int i)
    {
        this.mode = i;
        this.activity = newDiscussionActivity;
    }

    @Override
    public final void run()
    {
        switch(this.mode)
        {
            case 0:
            case 1:
                this.activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;
            default:
                this.activity.playerViewContainer.setVisibility(View.GONE);
                break;
        }
    }
}
