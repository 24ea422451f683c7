/*
 * Takes the parsed avatar list for SelectAvatarActivity, puts it into the activity's adapter and
 * redraws every row; on failure it shows the error text in a short toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;

import java.util.List;

public final class AvatarListResponseListener implements CoreController.ParsedResponse<List<Avatar>>
{
	public final SelectAvatarActivity activity;

	public AvatarListResponseListener(@NonNull SelectAvatarActivity parentActivity)
	{
		activity = parentActivity;
	}

	@Override
	public void onSuccess(List<Avatar> result)
	{
		// The adapter keeps this list object itself, not a copy of its items.
		activity.avatarAdapter.avatars = result;
		// Needed because reassigning the field alone does not make the RecyclerView rebind its
		// rows.
		activity.avatarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String error)
	{
		Toast.makeText(activity.getContext(), error, Toast.LENGTH_SHORT).show();
	}
}
