/*
 * Applies a successful follow to PublicProfileActivity. It marks the status as FOLLOW, rebuilds
 * the bottom-sheet item list for the followed state and hands it to feedSheetDialog. It then sets
 * isRefreshing and updates the follow view. A failed request shows the generic server error toast.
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
 * Response listener for a follow request.
 */
public final class FollowResponseListener extends CoreResponseListener<String>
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
	public FollowResponseListener(@NonNull PublicProfileActivity myProfileActivity)
	{
		profileActivity = myProfileActivity;
	}

	@Override
	public void onSuccess(String rawBody)
	{
		// The response body is not read; reaching onSuccess alone means the follow took effect.
		profileActivity.followStatus = FeedDialogViewCtrl.Follow.FOLLOW;
		profileActivity.userTypeItems.clear();
		profileActivity.userTypeItems = Feed.getUserTypeItemList(profileActivity.getContext(), true);
		profileActivity.feedSheetDialog.setData(profileActivity.userTypeItems);
		// Set to true here and to false in UnfollowResponseListener, so it tracks the follow
		// state.
		profileActivity.isRefreshing = true;
		profileActivity.onFollowView(true);
	}

	@Override
	public void onError(VolleyError error)
	{
		Toast.makeText(profileActivity.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
