/*
 * Runnable that sets the progress container of UsersListActivity: mode 1 hides it with GONE, and
 * every other mode, 0 included, makes it visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class UsersListVisibilityRunnable implements Runnable
{
	public final UsersListActivity activity;
	public final int               mode;


	public UsersListVisibilityRunnable(UsersListActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
			case 0:
				activity.progressContainer.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.progressContainer.setVisibility(View.GONE);
				break;
			default:
				activity.progressContainer.setVisibility(View.VISIBLE);
				break;
		}
	}
}
