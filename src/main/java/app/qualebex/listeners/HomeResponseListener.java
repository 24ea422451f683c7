/*
 * Applies a parsed home response to a block pager fragment. Both outcomes clear the loading flag,
 * stop the refresh spinner and hide the loader. An error shows the error view in place of the
 * blocks. A success prefetches the news content of every block, records block impressions, appends
 * the blocks and advances the page counter.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public final class HomeResponseListener implements CoreController.ParsedResponse {

	public final BlockPagerFragment fragment;

	public HomeResponseListener(final BlockPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(String error) {
		fragment.loading = false;
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.loader.hide();
		fragment.errorView.setVisibility(View.VISIBLE);
		fragment.blocksView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(Object object) {
		final Home home = (Home) object;
		fragment.loading = false;
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.blocksView.setVisibility(View.VISIBLE);
		fragment.loader.hide();
		fragment.emptyView.setVisibility(View.INVISIBLE);

		final List<Block> blocks = home.blocks;

		if (fragment.contentFetcher != null) {
			final ArrayList<ContentId> contentIds = new ArrayList<>();

			// Flattens the news items of all blocks into content ids so the fetcher loads them in
			// one call; this is skipped when there is no fetcher.
			for(Block block : blocks) {
				for(BlockItemNews blockItemNews : block.getNewsItems()) {
					contentIds.add(new ContentId(blockItemNews));
				}
			}

			fragment.contentFetcher.fetchAll(contentIds);
		}

		final List<Block> islandsBlocks = fragment.impressionsViewCtrl
				.readAndCleanBlocksImpressions(home.blocks, 0);

		fragment.blocksAdapter.addBlocks(islandsBlocks);
        // Uses the page number before the increment. Page 0 always allows loading more; with 3
        // pages, pages 1 and 2 allow it and page 3 does not.
        fragment.blocksAdapter.hasToLoadMore(fragment.page == 0 || fragment.page < home.getPages());

        fragment.page++;
	}
}
