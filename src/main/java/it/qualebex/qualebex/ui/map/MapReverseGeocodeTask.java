/*
 * Finds the address of a map position in the map activity. On the handler it updates the selected
 * position, the map marker, the address text and the address list.
 */
package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocodes a position picked on the map. Mode 0 runs the task on the
 * executor's thread as mode 1, which does the geocoding.
 */
public final class MapReverseGeocodeTask implements Runnable {

    public final MapActivity activity;
    public final LatLng location;
    public final int mode;

    public MapReverseGeocodeTask(MapActivity activity, LatLng location, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only hands off. Mode 1 geocodes on the executor's thread.
                new MapReverseGeocodeTask(activity, location, 1).run();
                break;
            default:
                List<Address> addresses;

                try {
                    // Asks for up to 5 addresses. Only the first one fills the text; the whole
                    // list goes to addressAdapter.
                    addresses = activity.geocoder.getFromLocation(location.latitude,
                            location.longitude, 5);
                } catch (IOException e) {
                    Log.e("MapActivity", "Unable to get location from Geocoder", e);
                    // On an I/O failure the list is null, and the posted runnable then changes
                    // nothing.
                    addresses = null;
                }

                final List<Address> results = addresses;
                // Views are changed only inside the handler post, not on the thread running the
                // lookup.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (results != null && !results.isEmpty()) {
                            Address address = results.get(0);

                            if (address != null) {
                                // The picked position is kept, not the coordinates of the address
                                // found.
                                activity.selectedLatLng = new LatLng(location.latitude, location.longitude);
                                activity.mapFragment.setCoordinates(activity.selectedLatLng);
                                activity.mapFragment.showUserMarkers(true);
                                activity.addressText.setText(MapUtil.getAddress(activity, address));
                                activity.addressAdapter.setData(results);
                            }
                        }
                    }
                });
        }
    }
}
