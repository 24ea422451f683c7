/*
 * Dialog callbacks for ProfileActivity. Confirming starts MainActivity from the activity's context
 * and then finishes the profile screen, so the user lands on the main screen. Dismissing does
 * nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileHomeListener implements DialogActivity.DialogEventListener
{
	public final ProfileActivity activity;

	public ProfileHomeListener(ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm()
	{
		final Context context = this.activity.getContext();
		final Intent intent = new Intent(context, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

	@Override
	public void onDismiss()
	{

	}
}
