package listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import AppLogger.Logger;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.io.IOException;
import java.util.List;

/**
 * The place picked on the map becomes the profile's address: the point is turned into an address
 * (city, street, number) and shown on the profile's map.
 */
public final class MapResultCallback implements ActivityResultCallback<ActivityResult>
{
	public final UserProfileFragment fragment;

	public MapResultCallback(UserProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onActivityResult(ActivityResult result)
	{
		Intent data = result.getData();
		if (result.getResultCode() != Activity.RESULT_OK || data == null)
			return;
		setAddress(fragment, data.getDoubleExtra("activity.loc.picker.latitude", 0), data.getDoubleExtra("activity.loc.picker.longitude", 0));
	}

	/**
	 * Looks up the address of a point and, when it names a city, makes it the profile's address.
	 */
	public static void setAddress(UserProfileFragment fragment, double latitude, double longitude)
	{
		List<Address> addresses = null;
		try
		{
			addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
		}
		catch (IOException e)
		{
			Logger.log("Failed to get geocode position ", e.getLocalizedMessage(), MapResultCallback.class.getSimpleName());
		}
		if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null)
			return;
		Address address = addresses.get(0);
		fragment.city = address.getLocality();
		fragment.street = address.getThoroughfare();
		fragment.streetNumber = address.getSubThoroughfare();
		fragment.mapAddressError.setText("");
		fragment.showAddress(address);
	}
}
