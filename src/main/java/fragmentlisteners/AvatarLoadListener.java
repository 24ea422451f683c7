package fragmentlisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Shows the signed-in user's picture in the settings once it loaded; when it does not, the
 * initials of the user's name take its place.
 */
public final class AvatarLoadListener implements ImageLoader.ImageLoadListener
{
	public final SettingsFragment fragment;

	public AvatarLoadListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess()
	{
		// Only one of the two views is visible at a time.
		fragment.placeholderNameView.setVisibility(View.GONE);
		fragment.avatarView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError()
	{
		UserModel user = fragment.session.getUser();
		// Without a user the initials keep their last text but are still shown.
		if (user != null)
			fragment.placeholderNameView.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
		fragment.placeholderNameView.setVisibility(View.VISIBLE);
		fragment.avatarView.setVisibility(View.GONE);
	}
}
