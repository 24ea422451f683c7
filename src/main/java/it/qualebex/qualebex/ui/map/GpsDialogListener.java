/*
 * Reacts to the GPS dialog on behalf of a MapPermissionRequest: confirming does nothing here, and
 * dismissing loads the map at the default coordinates.
 */
package it.qualebex.qualebex.ui.map;

import it.qualebex.qualebex.dialog.DialogActivity;

/**
 * Falls back to the default coordinates when the GPS dialog is dismissed.
 */
public final class GpsDialogListener implements DialogActivity.DialogEventListener {

    public final MapPermissionRequest permissionRequest;

    public GpsDialogListener(MapPermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onDismiss() {
        // The map is initialised before the lookup so the default position has a map to act on.
        permissionRequest.activity.mapFragment.initMap();
        permissionRequest.activity.getFromLocation(
                permissionRequest.activity.mapFragment.getDefCoordinates());
    }
}
