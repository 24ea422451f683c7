/*
 * Requests location permissions for the sign-up profile fragment. Once they are granted, it shows
 * the GPS dialog when GPS is off, and confirming that dialog opens the app settings screen; when
 * GPS is on, it starts the fragment's location request. A denial does nothing.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class GpsPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public GpsPermissionRequest(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean authorized) {
        if (authorized) {
            if (!fragment.locationHelper.isGpsEnabled()) {
                fragment.locationHelper.showGpsDialog(new AppSettingsDialogListener(this));
            } else {
                fragment.onLocationRequest();
            }
        }
    }
}
