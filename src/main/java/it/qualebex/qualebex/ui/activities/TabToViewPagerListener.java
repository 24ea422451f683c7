/*
 * Moves a ViewPager to the page whose index matches the tab picked in a TabLayout; unselect and
 * reselect are ignored. ViewPagerTabSyncListener does the reverse.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabToViewPagerListener implements TabLayout.OnTabSelectedListener
{
	public final ViewPager viewPager;

	public TabToViewPagerListener(@NonNull ViewPager parentViewPager)
	{
		viewPager = parentViewPager;
	}

	/**
	 * The tab position is used directly as the page index, so the tabs and the pages must share
	 * the same order and count.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		// Change viewPager page
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{

	}
}
