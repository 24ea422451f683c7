/*
 * Runnable that sets the visibility of ChannelDetailActivity's player container when run. Action 1
 * hides it with GONE, while action 0 or any other value makes it VISIBLE. Views may only be
 * changed on the main thread, so it must be posted there.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class ChannelDetailVisibilityTask implements Runnable
{
	public final int action;
	public final ChannelDetailActivity activity;

	public ChannelDetailVisibilityTask(ChannelDetailActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		switch (this.action)
		{
			case 0:
				this.activity.playerViewContainer.setVisibility(View.VISIBLE);
				break;
			case 1:
				this.activity.playerViewContainer.setVisibility(View.GONE);
				break;
			default:
				this.activity.playerViewContainer.setVisibility(View.VISIBLE);
				break;
		}
	}
}
