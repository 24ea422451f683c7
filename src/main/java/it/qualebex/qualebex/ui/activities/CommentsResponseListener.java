/*
 * When the comments options load for ContentNotificationActivity, it builds a CommentsFragment
 * from them, the value 100 and the comment id from the launching intent. It then adds that
 * fragment into comments_fragment_container; a failure shows the error in a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

public final class CommentsResponseListener implements CoreController.ParsedResponse<CommentsOptions>
{
	public final ContentNotificationActivity activity;

	public CommentsResponseListener(@NonNull ContentNotificationActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * If the intent has no KEY_COMMENT_ID extra, getStringExtra passes null to the fragment. The
	 * transaction uses add, so each successful response adds one more fragment to the container.
	 */
	@Override
	public void onSuccess(CommentsOptions result)
	{
		// Create fragment
		CommentsFragment fragment = CommentsFragment.getInstance(result, 100, activity.intent.getStringExtra("KEY_COMMENT_ID"));

		// Add it to activity
		activity.getSupportFragmentManager().beginTransaction().add(AppResources.id.comments_fragment_container, fragment).commit();
	}

	@Override
	public void onError(String error)
	{
		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
	}
}
