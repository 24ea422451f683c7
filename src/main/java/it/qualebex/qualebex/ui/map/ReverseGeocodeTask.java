package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocodes a position and shows its street name. Mode 0 starts the task
 * on the executor's thread as mode 1, which does the geocoding.
 */
public final class ReverseGeocodeTask implements Runnable {
    public final ChannelMapActivity activity;
    public final LatLng location;
    public final int mode;

    public ReverseGeocodeTask(ChannelMapActivity activity, LatLng location, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only hands off. A new task in mode 1 runs on the executor's thread, and the
                // result is set on the activity handler's thread.
                new ReverseGeocodeTask(activity, location, 1).run();
                break;
            default:
                try {
                    // Asks for up to 5 results but only the first one is used.
                    List<Address> addresses = activity.geocoder.getFromLocation(
                            location.latitude, location.longitude, 5);

                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);

                        if (address != null) {
                            // Uses the street name, then the sub-admin area. If both are null the
                            // text stays as it was.
                            String name = address.getThoroughfare();

                            if (name == null)
                                name = address.getSubAdminArea();

                            if (name != null) {
                                final String text = name;
                                activity.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.locationText.setText(text);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // An I/O failure leaves the text unchanged.
                    Log.e("ChannelMapActivity", "Unable to get location from Geocoder", e);
                }
        }
    }
}
