/*
 * Receives location updates for the sign-up profile fragment and reverse-geocodes each location
 * into a city, street and street number stored on the fragment. A found city is passed to the
 * fragment's address handler. A missing city shows a toast and reveals manual address inputs in
 * place of the detected address. A null result or a null location shows the GPS alert toast.
 */
package app.qualebex.listeners;

import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

public final class GeocodeLocationCallback extends LocationCallback {

    public final SignUpProfileFragment fragment;

    public GeocodeLocationCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult != null) {
            // A missing location stops the loop and falls through to the GPS alert
            boolean hasMissingLocation = false;

            // Each location in the result is geocoded in turn, so with several locations the last
            // one processed decides the fragment fields.
            for (Location location : locationResult.getLocations()) {
                if (location == null) {
                    hasMissingLocation = true;
                    break;
                }

                List<Address> locationAddresses = null;

                try {
                    // Asks for at most one address. An IOException is logged and leaves the list
                    // null, so that location is skipped.
                    locationAddresses = fragment.geocoder.getFromLocation(location
                                    .getLatitude(),
                            location.getLongitude(), 1);
                } catch (IOException e) {
                    AppLogger.Logger.logError("Failed to get geocode position ", e.getLocalizedMessage(),
                            GeocodeLocationCallback.class.getSimpleName());
                }

                if (locationAddresses != null && locationAddresses.size() > 0) {
                    Address locationAddress = locationAddresses.get(0);

                    if (locationAddress != null) {
                        fragment.city = locationAddress.getLocality();
                        fragment.street = locationAddress.getThoroughfare();
                        fragment.streetNumber = locationAddress.getSubThoroughfare();

                        // Clears the previous warning first. When both the street and the number
                        // are missing, the second setText wins, so only the street-number warning
                        // shows.
                        fragment.streetWarningText.setText("");

                        if (fragment.street == null || fragment.street.isEmpty()) {
                            fragment.streetWarningText.setText(
                                    fragment.getString(AppResources.string.new_content_street_missing));
                        }

                        if (fragment.streetNumber == null || fragment.streetNumber.isEmpty()) {
                            fragment.streetWarningText.setText(
                                    fragment.getString(AppResources.string.new_content_street_code_missing));
                        }

                        // Only the city decides success; an address with a city but no street
                        // still goes to onAddressFound, with just the warning shown.
                        if (fragment.city != null) {
                            fragment.onAddressFound(locationAddress);
                        } else {
                            Toast.makeText(
                                    fragment.getContext(),
                                    fragment.getString
                                            (AppResources.string.new_content_location_missing),
                                    Toast.LENGTH_SHORT
                            ).show();

                            // Shows the manual city, street and number inputs and hides the
                            // detected-address block, clearing its text so the user types the
                            // address.
                            fragment.cityInput.setVisibility(View.VISIBLE);
                            fragment.streetInput.setVisibility(View.VISIBLE);
                            fragment.streetNumberInput.setVisibility(View.VISIBLE);
                            fragment.detectedAddressLayout.setVisibility(View.GONE);

                            fragment.addressText.setText("");
                        }
                    }
                }
            }

            // Returns without the alert when every location was non-null, even if none of them
            // produced an address.
            if (!hasMissingLocation) {
                return;
            }
        }

        Toast.makeText(
                fragment.getContext(),
                fragment.getString(AppResources.string.gps_dialog_alert),
                Toast.LENGTH_SHORT
        ).show();
    }
}
