package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

/**
 * Result of the notification permission prompt during onboarding.
 */
public final class OnBoardingPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final OnBoardingActivity activity;

    @Override
    public final void onPermissionsResult(boolean success) {
        OnBoardingActivity onBoardingActivity = this.activity;
        if (success) {
            onBoardingActivity.pushNotificationCtrl.enableNotifications(new OnBoardingResponse(onBoardingActivity));
        } else if (!onBoardingActivity.isFinishing()) {
            // This flag keeps onboarding from showing again.
            new PreferencesCtrl(onBoardingActivity.getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
            SignActivity.openSign(onBoardingActivity.getContext(), true, false);
            onBoardingActivity.finish();
        }
    }

    public OnBoardingPermissionRequest(OnBoardingActivity onBoardingActivity, String[] permissions) {
        super(permissions);
        this.activity = onBoardingActivity;
    }
}
