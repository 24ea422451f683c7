/*
 * Receives the outcome of a location permission request made for an upload fragment, then either
 * fetches the location, asks for GPS to be switched on, or offers the permission dialog.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class GpsPermissionRequest2 extends PermissionsActivity.PermissionRequest {
    public final UploadFragment fragment;

    public GpsPermissionRequest2(UploadFragment uploadFragment, String[] permissions) {
        super(permissions);
        this.fragment = uploadFragment;
    }

    @Override // it.qualebex.qualebex.ui.activities.PermissionsActivity.PermissionRequest
    public final void onPermissionsResult(boolean isAllGranted) {
        // The location is requested only when every permission was granted, the fragment still has
        // a context and GPS is on. If GPS is off, the GPS dialog gets a listener built on this
        // request. If permission was denied or the context is missing, the permission dialog is
        // shown instead.
        if (isAllGranted && this.fragment.getContext() != null) {
            if (this.fragment.permissionListener.isGpsEnabled()) {
                this.fragment.onLocationRequest();
            } else {
                this.fragment.permissionListener.showGpsDialog(new AppSettingsDialogListener2(this));
            }
        } else {
            this.fragment.permissionListener.showGpsPermissionDialog(new GpsSettingsDialogListener(this));
        }
    }
}
