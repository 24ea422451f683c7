/*
 * Handles the permission result during onboarding: a grant asks the push controller to enable
 * notifications with an OnBoardingResponse, while a denial marks onboarding as shown, opens the
 * sign screen and closes this activity.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

public final class OnBoardingPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final OnBoardingActivity activity;

    @Override
    public final void onPermissionsResult(boolean success) {
        if (success) {
            this.activity.pushNotificationCtrl.enableNotifications(new OnBoardingResponse(this.activity));
        } else if (!this.activity.isFinishing()) {
            // apply writes the SHOWED_ON_BOARDING flag without waiting for disk.
            new PreferencesCtrl(this.activity.getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
            SignActivity.openSign(this.activity.getContext(), true, false);
            this.activity.finish();
        }
    }

    public OnBoardingPermissionRequest(OnBoardingActivity onBoardingActivity, String[] permissions) {
        super(permissions);
        this.activity = onBoardingActivity;
    }
}
