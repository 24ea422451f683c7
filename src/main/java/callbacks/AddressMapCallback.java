/*
 * Centres a Google map on one address once the map is ready, and uses the profile fragment's
 * shared marker options for the pin.
 */
package callbacks;

import android.location.Address;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Puts the profile's address on its map (kind 5, the profile screen): one marker, with the
 * camera on it.
 */
public final class AddressMapCallback implements OnMapReadyCallback
{
	public final int kind;
	public final UserProfileFragment fragment;
	public final Address address;

	public AddressMapCallback(int kind, UserProfileFragment fragment, Address address)
	{
		this.kind = kind;
		this.fragment = fragment;
		this.address = address;
	}

	@Override
	public void onMapReady(@NonNull GoogleMap googleMap)
	{
		// An address without both coordinates leaves the map as it is.
		if (!address.hasLatitude() || !address.hasLongitude())
			return;
		LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
		// Clearing first leaves the map holding just this marker, not ones added by earlier calls.
		googleMap.clear();
		// MarkerOptions.position sets the point on the fragment's own options object and returns
		// that object, so the fragment's options keep this position afterwards.
		googleMap.addMarker(fragment.markerOptions.position(position));
		// The camera jumps without animation to a fixed zoom of 15.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
	}
}
