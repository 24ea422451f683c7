/*
 * Receives one page of channel blocks for ChannelActivity. An error shows a loading-error toast
 * and closes the activity. On success, the blocks pass through the impressions controller along
 * with the adapter's current item count, and the result is appended.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.network.CoreController;

import java.util.List;

public final class ChannelBlocksResponse implements CoreController.ParsedResponse
{
	public final ChannelActivity activity;

	public ChannelBlocksResponse(ChannelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(String error)
	{
		Toast.makeText(this.activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}

	@Override
	public void onSuccess(Object object)
	{
		// The list used from here on is the one returned by readAndCleanBlocksImpressions, not the
		// raw payload.
		final List<Block> blocks = this.activity.impressionsViewCtrl.readAndCleanBlocksImpressions((List<Block>) object, this.activity.blocksAdapter.getItemCount());
		this.activity.blocksAdapter.addBlocks(blocks);
		// An empty page is the end: nothing more is asked.
		this.activity.blocksAdapter.hasToLoadMore(!blocks.isEmpty());
		// currentPage advances only after a non-empty page, so the next request asks for the
		// following page.
		if (!blocks.isEmpty()) this.activity.currentPage++;
	}
}
