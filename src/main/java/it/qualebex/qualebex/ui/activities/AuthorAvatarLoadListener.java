/*
 * Switches a profile author's display between an avatar image and a text placeholder, depending on
 * how the image load ends. The name view and the avatar view act as alternatives, so each callback
 * makes one visible and hides the other. A failed load shows a placeholder built from the user's
 * display name. A successful load shows the avatar and attaches its click handler.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorAvatarLoadListener implements ImageLoader.ImageLoadListener
{
	public final PublicProfileActivity profileActivity;
	public final CommentAuthor author;
	public final UserModel user;
	public final QualeBexTextView nameView;
	public final AppCompatImageView avatarView;

	public AuthorAvatarLoadListener(@NonNull PublicProfileActivity profileActivity,
									   @NonNull QualeBexTextView nameField,
									   @NonNull AppCompatImageView avatarImage,
									   @NonNull CommentAuthor authorValue,
									   @NonNull UserModel userValue)
	{
		this.profileActivity = profileActivity;
		nameView = nameField;
		avatarView = avatarImage;
		author = authorValue;
		user = userValue;
	}

	@Override
	public void onError()
	{
		// The placeholder text comes from the UserModel's display name; the CommentAuthor is only
		// handed to the click handler on success.
		nameView.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
		avatarView.setVisibility(View.GONE);
		nameView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess()
	{
		nameView.setVisibility(View.GONE);
		avatarView.setVisibility(View.VISIBLE);
		// The click handler is attached only here, after the image has loaded; onError attaches
		// none.
		avatarView.setOnClickListener(new com.google.android.material.snackbar.SharedClickListener(18, this, author));
	}
}
