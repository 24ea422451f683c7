package callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.ui.map.ChannelMapMapListener;

/**
 * Sets the channel map up once it is ready (kind 6): camera stops load the news around, markers
 * open their article, and the map starts on the device's last position, with the home marker and
 * the location buttons. Without the location permission it starts on the default place.
 */
public final class ChannelMapReadyCallback implements OnMapReadyCallback
{
	public final ChannelMapFragment fragment;
	public final int kind;

	public ChannelMapReadyCallback(ChannelMapFragment fragment, int kind)
	{
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public void onMapReady(@NonNull GoogleMap googleMap)
	{
		// The map is kept on the fragment for the other steps that move it.
		fragment.googleMap = googleMap;
		// The map's own location button is hidden.
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);

		// One listener handles camera stops, marker taps, the location button and the last
		// position found.
		ChannelMapMapListener events = new ChannelMapMapListener(fragment, 2);
		googleMap.setOnCameraIdleListener(events);
		googleMap.setOnMarkerClickListener(events);
		googleMap.setOnMyLocationButtonClickListener(events);

		Activity activity = fragment.getActivity();
		// A detached fragment has no activity and is treated as having no permission.
		if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			// The listener is tied to the activity, so it is dropped once the activity stops.
			LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnSuccessListener(activity, events);
		}
		else
		{
			// The news search starts from the default place, as the camera does.
			fragment.searchLatLng = fragment.defaultLatLng;
			fragment.goToDeviceButton.setBackground(null);
			fragment.moveToPosition(fragment.defaultLatLng);
		}
	}
}
