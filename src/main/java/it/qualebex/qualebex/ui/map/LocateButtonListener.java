/*
 * Click handler for the two locate buttons of the channel map fragment. It moves the camera to the
 * fragment's stored search position or home position.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

/**
 * Mode 0 moves the map to the device location, any other mode to the home location.
 */
public final class LocateButtonListener implements View.OnClickListener {

    public final ChannelMapFragment fragment;
    public final int mode;

    public LocateButtonListener(ChannelMapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // With GPS off the dialog is shown without a listener and the search position is
                // reset to a copy of the default.
                if (!fragment.permissionListener.isGpsEnabled()) {
                    fragment.permissionListener.showGpsDialog(null);
                    LatLng bolognaRef = fragment.defaultLatLng;
                    fragment.searchLatLng = new LatLng(bolognaRef.latitude, bolognaRef.longitude);
                } else if (fragment.getActivity() != null)
                    LocationServices.getFusedLocationProviderClient(fragment.getActivity())
                            .getLastLocation().addOnSuccessListener(fragment.getActivity(),
                            new ChannelMapMapListener(fragment, 1));

                // This runs before the asynchronous location callback, so the camera goes to the
                // searchLatLng already stored. The newly fetched one is used on the next click.
                fragment.moveToPosition(fragment.searchLatLng);
                break;
            default:
                fragment.moveToPosition(fragment.lastLatLng);
        }
    }
}
