/*
 * Loads home blocks for a block pager fragment, with results going to the fragment's home
 * listener.
 */
package app.qualebex.listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public final class BlockLoadRunnable implements Runnable {
	
	public final int index;
	public final BlockPagerFragment fragment;

	public BlockLoadRunnable(final BlockPagerFragment fragment, final int index) {
		this.index = index;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Index 0 requests the blocks with ads and logs any exception instead of throwing it;
		// every other index requests the fragment's current page with no such guard.
		switch(index) {
			case 0:
				try {
					fragment.homeController.getHomeBlocksWithAds(fragment.homeSection, fragment.homeListener);
				} catch (Exception e) {
					Log.e(fragment.getClass().getSimpleName(), "home no visible: " + e.getMessage());
				}
				break;
			default:
				fragment.homeController.getHomeBlocks(fragment.homeSection, fragment.page, fragment.homeListener);
		}
	}
}
