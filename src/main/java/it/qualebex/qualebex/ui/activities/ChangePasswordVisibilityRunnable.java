package it.qualebex.qualebex.ui.activities;

/**
 * Sets the player container visibility: 0 hides it (GONE), while 1 or any other value shows it
 * (VISIBLE).
 */
public final class ChangePasswordVisibilityRunnable implements Runnable {
    public final int visibilityMode;
    public final ChangePasswordActivity activity;

    public ChangePasswordVisibilityRunnable(ChangePasswordActivity changePasswordActivity, int i) {
        this.visibilityMode = i;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void run() {
        int i = this.visibilityMode;
        ChangePasswordActivity changePasswordActivity = this.activity;
        switch (i) {
            case 0:
                changePasswordActivity.playerViewContainer.setVisibility(8);
                return;
            case 1:
                changePasswordActivity.playerViewContainer.setVisibility(0);
                return;
            default:
                changePasswordActivity.playerViewContainer.setVisibility(0);
                return;
        }
    }
}
