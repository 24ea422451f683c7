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
	 * Codes 0 to 3 are a follow, an unfollow, and the removal or addition of an ignored user, for
	 * the id given; any other value is treated as the ignored-users request.
	 */
	public final int type;
	public final EditUserFollowActivity activity;
	public final String id;

	/**
	 * Constructor.
	 *
	 * @param myActivity The <code>EditUserFollowActivity</code> instance.
	 * @param myType     The request type.
	 */
	public EditUserFollowResponseListener(@NonNull EditUserFollowActivity myActivity, int myType)
	{
		this(myActivity, myType, null);
	}

	/**
	 * @param myId The followed object or the user the request is about (types 0 to 3).
	 */
	public EditUserFollowResponseListener(@NonNull EditUserFollowActivity myActivity, int myType, String myId)
	{
		type = myType;
		activity = myActivity;
		id = myId;
	}

	@Override
	public void onSuccess(Object result)
	{
		// Types 0 to 3 show the new state on the row of the object or user.
		switch (type)
		{
			case 0:
				activity.searchAdapter.updateFollowData(id, true, false);
				break;
			case 1:
				activity.searchAdapter.updateFollowData(id, false, false);
				break;
			case 2:
				activity.searchAdapter.updateIgnoreUserData(id, false);
				break;
			case 3:
				activity.searchAdapter.updateIgnoreUserData(id, true);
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
		// Types 0 to 3 are not handled on error.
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
