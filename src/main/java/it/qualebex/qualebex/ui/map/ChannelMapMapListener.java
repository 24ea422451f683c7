/*
 * Handles the map and location events of the channel map fragment and writes its shared position
 * fields: searchLatLng, lastLatLng and cameraMoving. When the user pans, a camera-idle event
 * starts a new article load around the camera target through ChannelLoadCallback. A marker tap
 * sets cameraMoving, so the next idle event is treated as programmatic and skipped once. The
 * location success handler fills the positions that the locate buttons later move to.
 */
package it.qualebex.qualebex.ui.map;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.AppResources;

/**
 * Map events of the channel map fragment. As a location listener, modes 0 and 1 store
 * the device location (mode 0 also moves the camera there), any other mode sets up the
 * home marker and the location buttons.
 */
public final class ChannelMapMapListener implements OnSuccessListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    public final ChannelMapFragment fragment;
    public final int mode;

    public ChannelMapMapListener(ChannelMapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCameraIdle() {
        // The flag is consumed once. After a marker-driven move the following idle event resets it
        // and loads nothing; the next idle event loads.
        if (fragment.cameraMoving)
            fragment.cameraMoving = false;
        else if (fragment.newPositionListener != null) {
            LatLng target = fragment.googleMap.getCameraPosition().target;
            // The activity is reached by casting newPositionListener to ArticleClickListener, so
            // that listener must be an ArticleClickListener.
            ChannelMapActivity activity =
                    ((ArticleClickListener) fragment.newPositionListener).activity;

            // The first pan fixes selectedLatLng to the fragment's search position and gives it to
            // the adapter as home for distance labels. Later pans keep it.
            if (activity.selectedLatLng == null) {
                activity.selectedLatLng = activity.mapFragment.getSearchLatLng();
                activity.listAdapter.setHome(activity.selectedLatLng);
            }

            activity.mapFragment.selectArticle(null, false);
            activity.detailsController.showDetails(null, activity.selectedLatLng);
            // The loading row is shown before the request. ChannelLoadCallback clears it on
            // success and on error.
            activity.listAdapter.setInLoading(true);
            activity.contentCtrl.getMap(target.latitude, target.longitude,
                    new ChannelLoadCallback(activity));
            activity.loadLocationName(target);
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Set before the default marker handling moves the camera, so the idle event after that
        // move does not reload articles.
        fragment.cameraMoving = true;

        if (fragment.markersById.containsValue(marker)) {
            // Linear scan to get the id that owns the tapped marker. Markers not in markersById
            // open nothing.
            for (Object key : fragment.markersById.keySet()) {
                if (marker.equals(fragment.markersById.get((String) key))) {
                    ((ArticleClickListener) fragment.articleClickListener).activity
                            .openArticle((String) key, false);
                    break;
                }
            }
        }
        // Returning false lets the Maps SDK run its default marker behaviour as well.
        return false;
    }

    @Override
    public final boolean onMyLocationButtonClick() {
        // Returning true consumes the tap, so the SDK's own move to the device location runs only
        // when GPS is enabled.
        return !fragment.permissionListener.isGpsEnabled();
    }

    @Override
    public final void onSuccess(Object o) {
        // May be null when no last location is known. Each branch then falls back to a copy of
        // defaultLatLng.
        Location location = (Location) o;

        switch (mode) {
            case 0:
                if (location != null)
                    fragment.searchLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                else
                    fragment.searchLatLng = new LatLng(fragment.defaultLatLng.latitude,
                            fragment.defaultLatLng.longitude);

                // Only mode 0 moves the camera here. Mode 1 just stores the position for the
                // locate button that asked for it.
                fragment.moveToPosition(fragment.searchLatLng);
                break;
            case 1:
                if (location != null)
                    fragment.searchLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                else
                    fragment.searchLatLng = new LatLng(fragment.defaultLatLng.latitude,
                            fragment.defaultLatLng.longitude);
                break;
            default:
                LatLng bolognaRef = fragment.defaultLatLng;

                if (location != null)
                    fragment.searchLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                else
                    fragment.searchLatLng = new LatLng(bolognaRef.latitude, bolognaRef.longitude);
                // The place the map starts from is the home the home button goes back to.
                fragment.lastLatLng = location != null ? fragment.searchLatLng : bolognaRef;

                // The title test compares references: "BOLOGNA" is used only when lastLatLng is
                // defaultLatLng itself, that is, when no location was available.
                if (fragment.lastLatLng != null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(
                            fragment.lastLatLng).icon(BitmapDescriptorFactory.fromResource(
                            AppResources.drawable.marker_home)).title(
                            fragment.lastLatLng == bolognaRef ? "BOLOGNA" : fragment.getString(
                                    AppResources.string.your_area));

                    fragment.googleMap.addMarker(markerOptions);
                    bolognaRef = fragment.lastLatLng;
                    fragment.goHomeButton.setAlpha(1);
                    // After setup the home button moves to lastLatLng through a mode-1
                    // LocateButtonListener.
                    fragment.goHomeButton.setOnClickListener(new LocateButtonListener(fragment, 1));
                } else
                    fragment.goHomeButton.setBackground(null);

                if (fragment.searchLatLng != null) {
                    fragment.googleMap.setMyLocationEnabled(true);
                    // bolognaRef is reassigned as a camera target: searchLatLng if set, otherwise
                    // lastLatLng, otherwise the default. The last non-null one wins.
                    bolognaRef = fragment.searchLatLng;
                    fragment.goToDeviceButton.setAlpha(1);
                } else
                    fragment.goToDeviceButton.setBackground(null);

                fragment.moveToPosition(bolognaRef);
        }
    }
}
