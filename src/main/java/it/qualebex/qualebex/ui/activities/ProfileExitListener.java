/*
 * Dialog callbacks for ProfileActivity: confirming closes the profile screen, and dismissing
 * leaves it open because onDismiss is empty.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileExitListener implements DialogActivity.DialogEventListener
{
	public final ProfileActivity activity;

	public ProfileExitListener(ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm()
	{
		this.activity.finish();
	}

	@Override
	public void onDismiss()
	{

	}
}
