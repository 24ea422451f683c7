/*
 * Switches a comment author's display between an avatar image and a text placeholder, depending on
 * how the image load ends. On failure it shows a placeholder built from the author's title instead
 * of the image. On success it shows the avatar and makes it clickable.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class CommentAuthorLoadListener implements ImageLoader.ImageLoadListener
{
	public final PublicProfileActivity profileActivity;
	public final CommentAuthor author;
	public final QualeBexTextView nameView;
	public final AppCompatImageView avatarView;

	public CommentAuthorLoadListener(@NonNull PublicProfileActivity profileActivity,
										@NonNull QualeBexTextView nameField,
										@NonNull AppCompatImageView avatarImage,
										@NonNull CommentAuthor authorValue)
	{
		this.profileActivity = profileActivity;
		nameView = nameField;
		avatarView = avatarImage;
		author = authorValue;
	}

	@Override
	public void onError()
	{
		// Unlike AuthorAvatarLoadListener, the placeholder is built from the CommentAuthor's
		// title, not from a UserModel.
		nameView.setText(UserUtils.getAuthorPlaceholder(author.getTitle()));
		avatarView.setVisibility(View.GONE);
		nameView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess()
	{
		nameView.setVisibility(View.GONE);
		avatarView.setVisibility(View.VISIBLE);
		// The click handler is attached only after a successful load; onError attaches none.
		avatarView.setOnClickListener(new com.google.android.material.snackbar.SharedClickListener(19, this, author));
	}
}
