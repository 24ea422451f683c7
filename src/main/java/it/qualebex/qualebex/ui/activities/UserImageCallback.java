package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Avatar load result for one row of the users list: a failed load shows the default user image.
 */
public final class UserImageCallback implements ImageLoader.ImageLoadListener {

	public final UserViewHolder holder;
	public final User user;

	public UserImageCallback(UserViewHolder holder, User user) {
		this.holder = holder;
		this.user = user;
	}

	@Override
	public void onSuccess() {
		// The loader has already put the image in the view.
	}

	@Override
	public void onError() {
		// Row views are recycled, so without this a failed load could leave another user's avatar
		// in the row.
		holder.avatar.setImageResource(AppResources.drawable.default_user);
	}
}
