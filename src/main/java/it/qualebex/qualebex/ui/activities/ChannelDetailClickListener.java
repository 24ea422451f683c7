/*
 * A channel tap in ChannelDetailActivity opens ChannelActivity for that channel, using the
 * activity's context. The block-channel callback is empty, so that gesture has no effect here.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

public final class ChannelDetailClickListener implements ChannelsAdapter.OnChannelClickListener
{
	public final ChannelDetailActivity activity;

	public ChannelDetailClickListener(ChannelDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onChannelClick(Channel channel)
	{
		ChannelActivity.start(channel, this.activity.getContext());
	}

	@Override
	public void onBlockChannelClick(Channel channel)
	{

	}
}
