/*
 * Receives location updates for the map activity and sends each location to the activity's
 * executor for a reverse lookup.
 */
package it.qualebex.qualebex.ui.map;

import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.qualebex.qualebex.AppResources;

import java.util.Iterator;

public final class MapLocationCallback extends LocationCallback {

    public final MapActivity activity;

    public MapLocationCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // A null result skips the loop and goes straight to the alert.
        if (locationResult != null) {
            Iterator<Location> iterator = locationResult.getLocations().iterator();

            while (true) {
                // Only this return skips the alert, so a result whose locations are all non-null
                // never shows it.
                if (!iterator.hasNext())
                    return;

                Location location = iterator.next();

                // a missing location stops the loop and shows the GPS alert
                if (location == null)
                    break;

                // Each location gets its own mode-0 task. Locations after a null one are not sent.
                activity.executor.execute(new LocationGeocodeTask(this, location, 0));
            }
        }

        Toast.makeText(activity.getContext(), activity.getString(AppResources.string.gps_dialog_alert),
                Toast.LENGTH_SHORT).show();
    }
}
