/*
 * Finishes onboarding once notifications are enabled: success records an analytics event, sets
 * SHOWED_ON_BOARDING, opens the sign screen and closes the activity, while an error shows a short
 * toast and leaves the activity open.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.CoreController;

public final class OnBoardingResponse implements CoreController.ParsedResponse<Void> {
    public final OnBoardingActivity activity;

    public OnBoardingResponse(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onSuccess(Void result) {
        // The finishing check stops a late callback from acting on a closing activity; inside, the
        // cast needs the application context to be a MainAppLauncher or a ClassCastException is
        // thrown.
        if (!this.activity.isFinishing()) {
            ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(0, 1, "1");
            new PreferencesCtrl(this.activity.getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
            // The arguments true, false match those used after a denied permission in
            // OnBoardingPermissionRequest, so both paths open the sign screen the same way.
            SignActivity.openSign(this.activity.getContext(), true, false);
            this.activity.finish();
        }
    }

    @Override
    public final void onError(String str) {
        // The string resource id goes straight to makeText, which looks up the text itself.
        Toast.makeText(this.activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
