/*
 * After an unblock request succeeds, it clears the profile's blocked state through
 * setIsBlock(false); a failure shows a long server error toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.rest.CoreResponseListener;

public final class UnblockUserListener extends CoreResponseListener<String>
{
	public final PublicProfileActivity profileActivity;

	public UnblockUserListener(@NonNull PublicProfileActivity profileActivity)
	{
		this.profileActivity = profileActivity;
	}

	@Override
	public void onSuccess(String rawBody)
	{
		// The raw body is ignored; only a successful response matters.
		profileActivity.setIsBlock(false);
	}

	@Override
	public void onError(VolleyError error)
	{
		Toast.makeText(profileActivity.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG).show();
	}
}
