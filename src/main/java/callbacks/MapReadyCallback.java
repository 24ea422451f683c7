package callbacks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapEventListener;
import it.qualebex.qualebex.ui.map.MapFragment;

/**
 * Sets a map up once it is ready; kind says whose: 5 the profile screen's address preview, which
 * stays still (no gestures, no toolbar); 7 the place picker, whose marker sits on the camera's
 * centre (the device's position when known, else the default place) and follows it as the map
 * moves.
 */
public final class MapReadyCallback implements OnMapReadyCallback
{
	public final int kind;
	public final Object owner;
	public final Context context;

	public MapReadyCallback(int kind, MapFragment fragment, Context context)
	{
		this.kind = kind;
		this.owner = fragment;
		this.context = context;
	}

	public MapReadyCallback(UserProfileFragment fragment, int kind)
	{
		this.kind = kind;
		this.owner = fragment;
		this.context = fragment.getContext();
	}

	@Override
	public void onMapReady(@NonNull GoogleMap googleMap)
	{
		// The preview never casts owner. Any kind other than 5 reaches the MapFragment cast below,
		// so the profile constructor must be given 5.
		if (kind == 5)
		{
			googleMap.getUiSettings().setAllGesturesEnabled(false);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			return;
		}
		// Throws ClassCastException when owner is not a MapFragment.
		MapFragment fragment = (MapFragment) owner;
		fragment.googleMap = googleMap;

		MapEventListener events = new MapEventListener(fragment);
		googleMap.setOnCameraIdleListener(events);
		googleMap.setOnCameraMoveListener(events);
		googleMap.setOnMyLocationButtonClickListener(events);
		// setMyLocationEnabled throws SecurityException without location permission, so it is only
		// switched on once fine location is granted.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			googleMap.setMyLocationEnabled(true);

		// Coordinates already on the fragment take precedence over the default place.
		LatLng target = fragment.coordinates != null ? fragment.coordinates : fragment.getDefCoordinates();
		fragment.marker = googleMap.addMarker(fragment.markerOptions.position(target));
		// The first idle after this move is not a place picked by the user.
		fragment.cameraMoving = true;
		// moveCamera jumps straight to the target at zoom 14, with no animation.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
	}
}
