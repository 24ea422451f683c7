/*
 * Runnable that sets the visibility of a NewEventUploadActivity's player container from a mode
 * fixed at construction. Only mode 1 hides it, with GONE. Mode 0 and every other value show it, so
 * the default branch acts like mode 0.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class NewEventProgressTask implements Runnable
{
    public final int mode;
    public final NewEventUploadActivity activity;

    public NewEventProgressTask(NewEventUploadActivity newEventUploadActivity, int i)
    {
        this.mode = i;
        this.activity = newEventUploadActivity;
    }

    @Override
    public final void run()
    {
        switch(this.mode)
        {
            case 0:
                this.activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.activity.playerViewContainer.setVisibility(View.GONE);
                break;
            default:
                this.activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
