/*
 * Pager adapter for block pages shared by two hosts, chosen by mode: mode 0 treats host as a
 * ChannelActivity, and any other mode treats it as a BlockPagerFragment. Each page scroll first
 * runs the base adapter's handling, then records an impression for that position. In fragment mode
 * it also sets the today flag, sends a scroll analytics event for real pages and allows tab
 * scrolling only on the first page. loadPages either reloads the channel's blocks or schedules a
 * delayed home load, guarded by the fragment's loading flag.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.qualebex.listeners.BlockLoadRunnable;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.listener.BlockHomePagerListener;
import it.qualebex.qualebex.utils.QualeBexSession;

public final class HomeBlockPagerAdapter extends LoadMoreBlockAdapter
{
	/**
	 * host must be the type this mode expects, or the casts below throw ClassCastException.
	 */
	public final int mode;
	public final Object host;

	public HomeBlockPagerAdapter(Object host, FragmentActivity activity, ViewPager2 viewPager, boolean hasMore, int mode)
	{
		super(activity, viewPager, hasMore);
		this.mode = mode;
		this.host = host;
	}

	@Override
	public void onPageScrolled(int position)
	{
		switch (this.mode)
		{
			case 0:
				super.onPageScrolled(position);

				final ChannelActivity activity = (ChannelActivity) this.host;
				activity.impressionsViewCtrl.loadImpression(position);
				break;

			default:
				super.onPageScrolled(position);
				final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
				final QualeBexSession session = QualeBexSession.getInstance(getContext().getApplicationContext());

				final BlockPagerFragment fragment = (BlockPagerFragment) this.host;
				// The adapter's isToday flag is set from whether the home URL is on the today
				// site; a null URL counts as false.
				fragment.blocksAdapter.setIsToday(fragment.homeUrl != null && fragment.homeUrl.contains(APICtrl.TODAY_URL));

				// Load-more positions get no analytics or impression. The tracked page number is
				// one-based, so position 0 is reported as 1.
				if (!fragment.blocksAdapter.isLoadMore(position))
				{
					analytics.trackHomeScrolled(session.getUser(), position + 1);
					fragment.impressionsViewCtrl.loadImpression(position);
				}

				final BlockHomePagerListener blockHomePagerListener = fragment.pagerListener;
				if (blockHomePagerListener != null)
				{
					// Tab scrolling is enabled only while the first page shows; any other position
					// disables it.
					blockHomePagerListener.setTabScrollEnabled(position == 0);
				}
		}
	}

	@Override
	public void loadPages(int selectedPosition)
	{
		// Mode 0 reloads the channel blocks right away; other modes load after a 500 ms delay and
		// only when a home URL is set and no page is loading.
		switch (mode)
		{
			case 0:
				final ChannelActivity activity = (ChannelActivity) this.host;
				activity.reloadBlocks(false);
				break;

			default:
				final BlockPagerFragment fragment = (BlockPagerFragment) this.host;
				if (fragment.homeUrl != null && !fragment.homeUrl.isEmpty() && !fragment.loading)
				{
					// loading is set before posting, so calls in the 500 ms window do nothing
					// until something clears it.
					fragment.loading = true;
					fragment.handler.postDelayed(new BlockLoadRunnable(fragment, 1), 500);
				}
		}
	}
}
