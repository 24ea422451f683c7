/*
 * Adapts the map fragment's position callbacks to the map activity. GPS-position and map-ready
 * events both restart the permission flow, and a new position starts an address lookup.
 */
package it.qualebex.qualebex.ui.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Forwards the map fragment events to the map activity.
 */
public final class MapFragmentListener implements MapFragment.OnNewPositionListener {

    public final MapActivity activity;

    public MapFragmentListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGpsPosition() {
        activity.onPermissionRequest();
    }

    @Override
    public final void onMapRead() {
        activity.onPermissionRequest();
    }

    @Override
    public final void onNewPosition(LatLng position) {
        activity.getFromLocation(position);
    }
}
