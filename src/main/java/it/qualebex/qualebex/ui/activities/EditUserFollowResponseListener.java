package it.qualebex.qualebex.ui.activities;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Response listener for the follow option request.
 */
public final class EditUserFollowResponseListener extends CoreResponseListener
{
	/**
	 * Codes 0 to 3 are ignored; any other value is treated as the ignored-users request.
	 */
	public final int type;
	public final EditUserFollowActivity activity;

	/**
	 * Constructor.
	 *
	 * @param myActivity The <code>EditUserFollowActivity</code> instance.
	 * @param myType     The request type.
	 */
	public EditUserFollowResponseListener(@NonNull EditUserFollowActivity myActivity, int myType)
	{
		type = myType;
		activity = myActivity;
	}

	@Override
	public void onSuccess(Object result)
	{
		// Request types 0 to 3 need no handling
		switch (type)
		{
			case 0:

				break;
			case 1:

				break;
			case 2:

				break;
			case 3:

				break;
			default:
			{
				// For the default type the result must be a List; any other type throws
				// ClassCastException.
				List list = (List) result;

				// Set data to adapter
				if (activity.searchAdapter != null && list != null)
				{
					activity.searchAdapter.setIgnoreUserData(list);
					activity.searchAdapter.notifyDataSetChanged();
					activity.searchAdapter.showDislikeProgress(false);
				}

				break;
			}
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		// Types 0 to 3 are not handled on error either.
		switch (type)
		{
			case 0:

				break;
			case 1:

				break;
			case 2:

				break;
			case 3:

				break;

			default:

				// Unlike onSuccess, there is no null check, so a missing searchAdapter throws
				// here.
				activity.searchAdapter.showDislikeProgress(false);

				break;
		}
	}
}
