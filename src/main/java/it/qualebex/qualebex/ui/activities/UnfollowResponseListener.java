/*
 * Applies a successful unfollow to PublicProfileActivity. It marks the status as UNFOLLOW,
 * rebuilds the bottom-sheet item list for the unfollowed state and hands it to feedSheetDialog. It
 * then clears isRefreshing and updates the follow view. A failed request shows the generic server
 * error toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Response listener for an unfollow request.
 */
public final class UnfollowResponseListener extends CoreResponseListener<String>
{
	/**
	 * The {@link PublicProfileActivity} that receives the result.
	 */
	public final PublicProfileActivity profileActivity;

	/**
	 * Constructor.
	 *
	 * @param myProfileActivity The {@link PublicProfileActivity} instance.
	 */
	public UnfollowResponseListener(@NonNull PublicProfileActivity myProfileActivity)
	{
		profileActivity = myProfileActivity;
	}

	@Override
	public void onSuccess(String rawString)
	{
		// The response string is not read; reaching onSuccess alone means the unfollow took
		// effect.
		profileActivity.followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
		profileActivity.userTypeItems.clear();
		profileActivity.userTypeItems = Feed.getUserTypeItemList(profileActivity.getContext(), false);
		profileActivity.feedSheetDialog.setData(profileActivity.userTypeItems);
		// The opposite of FollowResponseListener, which sets this to true.
		profileActivity.isRefreshing = false;
		profileActivity.onFollowView(false);
	}

	@Override
	public void onError(VolleyError error)
	{
		Toast.makeText(profileActivity.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
