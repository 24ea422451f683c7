/*
 * Sets the visibility of the profile screen's player view container when run; mode 0 removes it
 * with GONE, while 1 and every other value make it visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class ProfileVisibilityRunnable implements Runnable {
    public final ProfileActivity activity;
    public final int visibilityMode;

    public ProfileVisibilityRunnable(ProfileActivity profileActivity, int i) {
        this.visibilityMode = i;
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        // Case 1 and the default behave the same, so only exactly 0 hides the container; e.g. mode
        // 2 shows it.
        switch (this.visibilityMode) {
            case 0:
                this.activity.playerViewContainer.setVisibility(View.GONE);
                return;
            case 1:
                this.activity.playerViewContainer.setVisibility(View.VISIBLE);
                return;
            default:
                this.activity.playerViewContainer.setVisibility(View.VISIBLE);
                return;
        }
    }
}
