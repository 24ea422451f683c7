package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocodes a device location. Mode 0 runs the task as mode 1 on the
 * executor's thread, which does the geocoding and posts the result to the activity handler.
 */
public final class LocationGeocodeTask implements Runnable {

    /**
     * The owning callback, used here to reach the activity.
     */
    public final MapLocationCallback taskOwner;
    public final Location location;
    public final int mode;

    public LocationGeocodeTask(MapLocationCallback taskOwner, Location location, int mode) {
        this.mode = mode;
        this.taskOwner = taskOwner;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only hands off. Mode 1 geocodes on the executor's thread.
                new LocationGeocodeTask(taskOwner, location, 1).run();
                break;
            default:
                final MapActivity activity = taskOwner.activity;
                List<Address> addresses;

                try {
                    addresses = activity.geocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 5);
                } catch (IOException e) {
                    Log.e("MapActivity", "Unable to get location from Geocoder", e);
                    addresses = null;
                }

                final List<Address> found = addresses;
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                // Only the first fix places the map; later updates leave the place the user picked.
                if (found != null && !found.isEmpty() && activity.selectedLatLng == null) {
                    Address address = found.get(0);

                    if (address != null) {
                        // The device coordinates are kept only when the geocoder finds an address
                        // for them.
                        activity.selectedLatLng = new LatLng(location.getLatitude(),
                                location.getLongitude());
                        activity.mapFragment.setCoordinates(activity.selectedLatLng);
                        // False here, where a point picked on the map passes true.
                        activity.mapFragment.showUserMarkers(false);
                        activity.addressText.setText(MapUtil.getAddress(activity.getContext(), address));
                        activity.addressAdapter.setData(found);
                    }
                }
                    }
                });
        }
    }
}
