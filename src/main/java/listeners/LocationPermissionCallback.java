package listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Answer to the location permission asked for the profile's address: granted, the position is
 * asked (or the user is asked to turn location on first); denied, the user is told why it is
 * needed.
 */
public final class LocationPermissionCallback extends PermissionsActivity.PermissionRequest
{
	public final UserProfileFragment fragment;

	public LocationPermissionCallback(UserProfileFragment fragment, String[] permissions)
	{
		super(permissions);
		this.fragment = fragment;
	}

	@Override
	public void onPermissionsResult(boolean granted)
	{
		if (fragment.permissionListener == null || fragment.getContext() == null)
			return;
		if (!granted)
			fragment.permissionListener.showGpsPermissionDialog(null);
		else if (fragment.permissionListener.isGpsEnabled())
			fragment.onLocationRequest();
		else
			fragment.permissionListener.showGpsDialog(null);
	}
}
