/*
 * Turns the locations delivered by a location callback into an address for an upload fragment.
 * Each location is reverse-geocoded to at most one address through the fragment's geocoder. Any
 * address that has a locality is passed to the fragment's upload listener. A null result or a null
 * location ends in a short toast with the GPS alert text, while a fully processed list returns
 * without it.
 */
package app.qualebex.listeners;

import android.location.Address;
import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import AppLogger.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class GpsLocationCallback extends LocationCallback {
    public final UploadFragment fragment;

    public GpsLocationCallback(UploadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult != null) {
            // Every location in the batch is geocoded in turn, so setPosition may be called once
            // per location.
            Iterator<Location> iterator = locationResult.getLocations().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                Location location = iterator.next();
                // A missing location stops the lookup and shows the GPS alert
                if (location == null) {
                    break;
                }

                List<Address> addresses = null;
                try {
                    // A blocking geocoder call; an IOException is logged and treated as no result,
                    // so that location is skipped.
                    addresses = fragment.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    Logger.log("Failed to get geocode position ", e.getLocalizedMessage(), GpsLocationCallback.class.getSimpleName());
                }
                if (addresses != null) {
                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        // An address without a locality is not passed on.
                        if (addresses.get(0).getLocality() != null) {
                            fragment.uploadListener.setPosition(address);
                        }
                    }
                }
            }
        }

        Toast.makeText(fragment.getContext(), fragment.getString(AppResources.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
    }
}
