package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;

/**
 * Geocodes a searched address name. Mode 0 runs the task on the executor's thread
 * as mode 1, which does the geocoding and posts the view updates to the activity handler.
 */
public final class MapNameGeocodeTask implements Runnable {

    public final MapActivity activity;
    public final String query;
    public final int mode;

    public MapNameGeocodeTask(MapActivity activity, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only hands off. Mode 1 geocodes on the executor's thread and updates the
                // views through the handler.
                new MapNameGeocodeTask(activity, query, 1).run();
                break;
            default:
                List<Address> addresses;

                try {
                    // An I/O failure is turned into no results, so the text and the list stay
                    // unchanged.
                    addresses = activity.geocoder.getFromLocationName(query, 5);
                } catch (IOException e) {
                    Log.e("MapActivity", "Unable to get location from Geocoder", e);
                    addresses = null;
                }

                final List<Address> results = addresses;
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (results != null && !results.isEmpty()) {
                            Address address = results.get(0);

                            if (address != null) {
                                // The first result sets the point. All results, up to 5, go into the
                                // suggestion list.
                                activity.selectedLatLng = new LatLng(address.getLatitude(),
                                        address.getLongitude());
                                activity.addressText.setText(MapUtil.getAddress(activity, address));
                                activity.addressAdapter.setData(results);
                            }
                        }
                    }
                });
        }
    }
}
