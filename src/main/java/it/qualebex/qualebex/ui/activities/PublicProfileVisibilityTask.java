/*
 * Runnable that sets the visibility of PublicProfileActivity's player container. Action 0 hides it
 * with GONE, and 1 or any other value shows it. Views may only be changed on the main thread, so
 * it must be posted there.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class PublicProfileVisibilityTask implements Runnable
{
	public final int action;
	public final PublicProfileActivity activity;

	public PublicProfileVisibilityTask(PublicProfileActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		switch (this.action)
		{
			case 0 :
				this.activity.playerViewContainer.setVisibility(View.GONE);
				break;
			case 1 :
				this.activity.playerViewContainer.setVisibility(View.VISIBLE);
				break;
			default :
				this.activity.playerViewContainer.setVisibility(View.VISIBLE);
				break;
		}
	}
}
