/*
 * Runnable for ChannelActivity whose action picks one of four behaviours. Actions 0 and 1 both
 * make the player container VISIBLE. Action 2 requests the current page of the channel's items
 * with ads through channelCtrl, and any other value hides the container with GONE.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;
import android.view.View;

public final class ChannelVisibilityTask implements Runnable
{
	public final int action;
	public final ChannelActivity channel;

	public ChannelVisibilityTask(ChannelActivity channel, int action)
	{
		this.action = action;
		this.channel = channel;
	}

	@Override
	public void run()
	{
		switch (this.action)
		{
			case 0:
				this.channel.playerViewContainer.setVisibility(View.VISIBLE);
				break;
			case 1:
				this.channel.playerViewContainer.setVisibility(View.VISIBLE);
				break;
			case 2:
				try
				{
					this.channel.channelCtrl.getItemsWithAds(this.channel.channel, this.channel.currentPage, this.channel.activityHelper);
				}
				catch (Exception e)
				{
					// Any exception from the request is only logged at debug level, so a failure
					// leaves the screen as it was. String.valueOf turns a null message into the
					// text "null".
					Log.d("exception", String.valueOf(e.getMessage()));
				}
				break;
			default:
				this.channel.playerViewContainer.setVisibility(View.GONE);
				break;
		}
	}
}
