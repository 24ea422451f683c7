/*
 * Keeps the fragment's marker pinned to the camera centre while the camera moves, and reports the
 * centre to the fragment's new-position listener when the camera settles. A set cameraMoving flag
 * on the fragment makes the next idle event clear the flag without reporting. The my-location
 * click returns true while GPS is off, which consumes the click and skips the map's default jump
 * to the user's location.
 */
package it.qualebex.qualebex.ui.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MapEventListener implements
		GoogleMap.OnCameraMoveListener,
		GoogleMap.OnMyLocationButtonClickListener,
		GoogleMap.OnCameraIdleListener {

	public final MapFragment mapFragment;

	public MapEventListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onCameraMove() {
		LatLng center = mapFragment.googleMap.getCameraPosition().target;
		Marker marker = mapFragment.marker;
		// The marker can be null, and then dragging the camera leaves nothing to move.
		if (marker != null) {
			marker.setPosition(center);
			mapFragment.marker.showInfoWindow();
		}
	}

	@Override
	public boolean onMyLocationButtonClick() {
		return !mapFragment.permissionListener.isGpsEnabled();
	}

	@Override
	public void onCameraIdle() {
		LatLng center = mapFragment.googleMap.getCameraPosition().target;
		// The flag swallows one idle event, and clearing it here lets the following idle report
		// normally.
		if (mapFragment.cameraMoving) {
			mapFragment.cameraMoving = false;
		} else {
			MapFragment.OnNewPositionListener newPositionListener = mapFragment.newPositionListener;
			if (newPositionListener != null) {
				newPositionListener.onNewPosition(center);
			}
		}
	}
}
