package listeners;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * The device's position becomes the profile's address; one fix is enough, so the updates stop
 * once an address is taken.
 */
public final class ProfileLocationCallback extends LocationCallback
{
	public final UserProfileFragment fragment;

	public ProfileLocationCallback(UserProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLocationResult(@NonNull LocationResult locationResult)
	{
		Location location = locationResult.getLastLocation();
		if (location == null || fragment.getContext() == null)
			return;
		LocationServices.getFusedLocationProviderClient(fragment.getContext()).removeLocationUpdates(this);
		MapResultCallback.setAddress(fragment, location.getLatitude(), location.getLongitude());
	}
}
