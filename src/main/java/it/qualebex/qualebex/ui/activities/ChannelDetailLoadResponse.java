/*
 * Callback for the channel list request. It keeps only the progress bar and adapter it updates,
 * not the activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import it.qualebex.qualebex.dataAdapters.ChannelDetailAdapter;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Fills the channel list on success; null data leaves the spinner showing, an error stops it.
 */
public final class ChannelDetailLoadResponse implements CoreController.ParsedResponse
{
	public final ProgressBar progressBar;
	public final ChannelDetailAdapter adapter;

	public ChannelDetailLoadResponse(ProgressBar progressBar, ChannelDetailAdapter adapter)
	{
		this.progressBar = progressBar;
		this.adapter = adapter;
	}

	@SuppressWarnings ("unchecked")
	@Override
	public void onSuccess(Object object)
	{
		// The payload is cast to a raw List, an unchecked cast that the annotation silences; its
		// elements go to setData as they are.
		final List channels = (List) object;
		if (channels != null)
		{
			this.progressBar.setVisibility(View.GONE);
			this.adapter.setData(channels);
			// notifyDataSetChanged redraws every row after setData.
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(String message)
	{
		this.progressBar.setVisibility(View.GONE);
	}
}
