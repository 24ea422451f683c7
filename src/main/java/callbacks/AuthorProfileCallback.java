package callbacks;

import android.view.View;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

/**
 * Shows the public profile of a feed content's author once it arrives: name, zone and picture
 * (the initials when there is none); a tap on the author opens the profile.
 */
public final class AuthorProfileCallback implements CoreController.ParsedResponse<CommentAuthor>
{
	public final FeedAuthorViewController owner;

	public AuthorProfileCallback(FeedAuthorViewController owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(CommentAuthor author)
	{
		// A non-empty title wins; a null or empty one falls back to the name.
		owner.nameView.setText(author.getTitle() != null && !author.getTitle().isEmpty() ? author.getTitle() : author.getName());
		owner.zoneView.setText(author.getZone());

		String picture = author.getPictureUrl();
		// A null or empty picture shows the initials instead.
		if (picture != null && !picture.isEmpty())
		{
			ImageLoader.load(picture, owner.imageView);
			owner.imageView.setVisibility(View.VISIBLE);
			// Both visibilities are set each time, so exactly one of picture and initials shows.
			owner.placeholderNameView.setVisibility(View.GONE);
		}
		else
		{
			owner.placeholderNameView.setText(UserUtils.getAuthorPlaceholder(author.getName()));
			owner.placeholderNameView.setVisibility(View.VISIBLE);
			owner.imageView.setVisibility(View.GONE);
		}
		// The tap that opens the profile is set only here, once the profile has arrived.
		owner.containerView.setOnClickListener(new SharedClickListener(26, this, author));
	}

	/**
	 * Without the profile the author keeps the name the content gives.
	 */
	@Override
	public void onError(String error)
	{
		// Without the content's author the name view is left unchanged.
		if (owner.author != null)
			owner.nameView.setText(owner.author.getName());
	}
}
