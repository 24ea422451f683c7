/*
 * Sends a click from EditZoneActivity to one of two follow-editing screens, chosen when the
 * listener is built. A destination of 0 opens EditFollowActivity, and any other value, such as 1
 * or -1, opens EditUserFollowActivity.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class EditZoneFollowClickListener implements View.OnClickListener {

    public final EditZoneActivity activity;
    public final int destination;

    public EditZoneFollowClickListener( EditZoneActivity activity, int destination ) {

        this.destination = destination;
        this.activity  = activity;
    }

    @Override
    public void onClick( View view ) {

        switch( destination ) {

            case 0:
                EditFollowActivity.start( activity );
                break;

            default:
                EditUserFollowActivity.start( activity );
                break;
        }
    }
}
