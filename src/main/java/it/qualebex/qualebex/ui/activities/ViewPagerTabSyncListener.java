/*
 * Keeps a TabLayout in step with a ViewPager by selecting the tab at each newly selected page
 * index. TabToViewPagerListener handles the opposite direction.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class ViewPagerTabSyncListener implements ViewPager.OnPageChangeListener
{
	public final TabLayout tabLayout;

	public ViewPagerTabSyncListener(@NonNull TabLayout parentTabLayout)
	{
		tabLayout = parentTabLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Retrieve tab at the selected position
		TabLayout.Tab tab = tabLayout.getTabAt(position);

		// getTabAt gives null when no tab exists at that index, and the tabs are then left
		// unchanged.
		if (tab != null)
		{
			// Select tab
			tab.select();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}
}
