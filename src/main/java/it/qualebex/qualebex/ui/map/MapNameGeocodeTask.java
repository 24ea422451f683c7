package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;

/**
 * Geocodes a searched address name. Mode 0 posts the task to the activity handler
 * as mode 1, which does the geocoding.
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
                // Mode 0 only hands off. Mode 1 geocodes on the handler's thread and updates the
                // views from there.
                activity.handler.post(new MapNameGeocodeTask(activity, query, 1));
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

                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);

                    if (address != null) {
                        // The first result sets the point. All results, up to 5, go into the
                        // suggestion list.
                        activity.selectedLatLng = new LatLng(address.getLatitude(),
                                address.getLongitude());
                        activity.addressText.setText(MapUtil.getAddress(activity, address));
                        activity.addressAdapter.setData(addresses);
                    }
                }
        }
    }
}
