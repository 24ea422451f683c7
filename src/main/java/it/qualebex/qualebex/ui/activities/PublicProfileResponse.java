/*
 * Handles the public profile request for PublicProfileActivity. Success binds the returned
 * CommentAuthor, and both outcomes hide the progress views.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;

public final class PublicProfileResponse implements CoreController.ParsedResponse
{
	public final PublicProfileActivity activity;

	public PublicProfileResponse(PublicProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(String error)
	{
		// A null error, or one whose text contains JSON, is replaced by the generic loading-error
		// string. For example, a parse message mentioning JSON shows the error_loading text in the
		// toast instead.
		if (error == null || error.contains("JSON"))
		{
			error = this.activity.getContext().getString(AppResources.string.error_loading);
		}
		Toast.makeText(this.activity.getContext(), error, Toast.LENGTH_SHORT).show();
		this.activity.progressContainer.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(Object object)
	{
		final CommentAuthor author = (CommentAuthor) object;
		this.activity.bindAuthor(author);
		this.activity.progressContainer.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
	}
}
