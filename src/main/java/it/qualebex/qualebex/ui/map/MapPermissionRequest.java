/*
 * Handles the answer to the map activity's location permission request and chooses where the map
 * starts from.
 */
package it.qualebex.qualebex.ui.map;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;

public final class MapPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final MapActivity activity;

    public MapPermissionRequest(MapActivity activity, String[] permissions) {
        super(permissions);
        this.activity = activity;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        // When permission is granted but GPS is off, a dialog is shown and GpsDialogListener
        // handles the dismiss. When GPS is on, the map starts at the device location.
        if (granted)
            if (!activity.isGpsEnabled())
                activity.showGpsDialog(new GpsDialogListener(this));
            else {
                activity.mapFragment.initMap();
                activity.getFromLocation();
            }
        else if (!activity.mapLoaded) {
            activity.mapFragment.initMap();
            activity.getFromLocation(activity.mapFragment.getDefCoordinates());
            activity.mapLoaded = true;
        }
    }
}
