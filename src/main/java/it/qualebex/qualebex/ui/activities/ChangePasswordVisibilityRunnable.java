/*
 * Sets the visibility of the change-password screen's player view container when run; mode 0
 * removes it with GONE, while 1 and every other value make it visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class ChangePasswordVisibilityRunnable implements Runnable {
    public final int visibilityMode;
    public final ChangePasswordActivity activity;

    public ChangePasswordVisibilityRunnable(ChangePasswordActivity changePasswordActivity, int i) {
        this.visibilityMode = i;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void run() {
        // GONE, unlike INVISIBLE, frees the container's space in the layout, so neighbouring views
        // can move when mode 0 runs.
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
