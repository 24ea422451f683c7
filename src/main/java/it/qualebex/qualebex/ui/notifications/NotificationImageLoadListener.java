/*
 * Switches a notification row between its avatar image and a text placeholder once the image load
 * finishes. On success the image is shown and the placeholder hidden. On error the placeholder
 * text is built from the notification's source user name, and the image is hidden.
 */
package it.qualebex.qualebex.ui.notifications;

import android.view.View;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class NotificationImageLoadListener implements ImageLoader.ImageLoadListener {

	public final NotificationsAdapter.NotificationsHolder holder;
	public final Notification notification;

	public NotificationImageLoadListener(NotificationsAdapter.NotificationsHolder holder, Notification notification) {
		this.holder = holder;
		this.notification = notification;
	}

	@Override
	public void onSuccess() {
		holder.imageView.setVisibility(View.VISIBLE);
		holder.placeholderNameView.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		String placeholder = UserUtils.getAuthorPlaceholder(notification.getSourceUserName());
		holder.placeholderNameView.setText(placeholder);
		holder.placeholderNameView.setVisibility(View.VISIBLE);
		holder.imageView.setVisibility(View.GONE);
	}
}
