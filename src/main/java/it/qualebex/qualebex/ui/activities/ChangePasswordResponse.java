/*
 * Handles the server reply to a password change for ChangePasswordActivity. Both outcomes hide the
 * progress views. An error shows its message in a long toast and keeps the screen open, while
 * success briefly shows the returned text and closes the screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class ChangePasswordResponse implements CoreController.ParsedResponse
{
	public final ChangePasswordActivity activity;

	public ChangePasswordResponse(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(String error)
	{
		this.activity.progressContainer.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(this.activity.getContext(), error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Object object)
	{
		// The success payload must be a String, or the cast throws ClassCastException.
		final String message = (String) object;
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		this.activity.progressContainer.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.finish();
	}
}
