/*
 * Follows the block pages of a ViewPager2 and keeps the shared BlockAdapter state in step:
 * lastPosition is the page last selected, currentPosition the page before it, and lastLoadTime the
 * time the current page view started. Drags close the host's dialogs and toggle home-tab
 * scrolling, and scroll offsets go to the fragment at lastPosition. A selection hides the old
 * fragment, reports how long it was viewed, then shows the new one. Host-specific steps run only
 * for MainActivity or ChannelActivity.
 */
package it.qualebex.qualebex.ui.adapters;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageSensibility;

import java.util.ArrayList;
import java.util.Date;

public final class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback
{
    public final FragmentActivity activity;
    public final BlockAdapter adapter;
    public final ViewPager2 pager;

    public PagerPageChangeListener(BlockAdapter adapter, FragmentActivity activity, ViewPager2 pager)
    {
        this.adapter = adapter;
        this.activity = activity;
        this.pager = pager;
    }

    @Override public final void onPageScrollStateChanged(int state)
    {

        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (activity instanceof MainActivity) {
                // On page 0 the home tabs stop scrolling while the user drags, and they are
                // enabled again at idle below.
                if (adapter.lastPosition == 0) {
                    ((MainActivity) activity).setHomeTabScrollEnabled(false);
                }

                ((MainActivity) activity).onCommentDialogClose();
                ((MainActivity) activity).onContentDialogClose();
            }
            else if (activity instanceof ChannelActivity) {
                ((ChannelActivity) activity).onCommentDialogClose();
                ((ChannelActivity) activity).onContentDialogClose();
            }
        }

        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            //appena finito lo scroll chiamo la onSelect dell'ultima pagina cliccata
            BlockFragment fragment = (BlockFragment) adapter.fragmentsByPosition.get(adapter.lastPosition);
            if (null != fragment) {
                // currentPosition still holds its value from the previous state change here,
                // because it is updated only at the end of this method.
                fragment.onSelect(adapter.lastPosition, adapter.currentPosition);
            }

            if (adapter.lastPosition == 0 && activity instanceof MainActivity) {
                ((MainActivity) activity).setHomeTabScrollEnabled(true);
            }
        }

        adapter.currentPosition = adapter.lastPosition;
    }

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixel)
    {
        BlockFragment fragment = (BlockFragment) adapter.fragmentsByPosition.get(adapter.lastPosition);

        if (null != fragment) {
            // Fires only close to either page, outside 0.4–0.6: an offset of 0.7 calls
            // onScrollFinished and 0.5 does not.
            if (positionOffset > .6f || positionOffset < .4f) {
                fragment.onScrollFinished();
            }

            fragment.setTabEnabled(0 == position);
            fragment.onHomeTabScroll(positionOffset);
        }
    }

    @Override public final void onPageSelected(int position)
    {
        BlockFragment fragment = (BlockFragment) adapter.fragmentsByPosition.get(adapter.lastPosition);

        if (null != fragment) {
            // lastPosition still names the page being left, so this hides the old page.
            fragment.onHide();
        }

        //faccio il primo o secondo tracking per FEED TODAY se provengo da MainActivity
        if (activity instanceof MainActivity) {
            adapter.trackFeedHomeUsage(position);

            if (adapter.lastPosition != position) {
                // lastPosition must be a valid index into blocks, because the block read here is
                // the one being left.
                if (null != adapter.analytics && null != adapter.blocks && !adapter.blocks.isEmpty() && adapter.blocks.size() > adapter.lastPosition) {
                    Block pageBlock = adapter.blocks.get(adapter.lastPosition);
                    if (null != pageBlock) {
                        ArrayList<BlockItemNews> homeItems = pageBlock.getNewsItems();
                        if (null != homeItems && homeItems.size() >= 1) {
                            long timeMillis = new Date().getTime();
                            // Viewing time of the page left: with lastLoadTime 10000 and now
                            // 14500, 4500 ms are reported and the timer restarts at 14500. A
                            // negative duration reports nothing and keeps the old start, and so
                            // does a page without news items, so the next report covers both
                            // pages.
                            long duration = timeMillis - adapter.lastLoadTime;
                            if (duration >= 0) {
                                adapter.analytics.trackFeedContentViewed(homeItems, adapter.today, adapter.lastPosition, duration);
                                adapter.lastLoadTime = timeMillis;
                            }
                        }
                    }
                }
            }
            else {
                // Selecting the same page again restarts the timer without a report.
                adapter.lastLoadTime = new Date().getTime();
            }
        }

        // Set only after the tracking above, which reads the old index.
        adapter.lastPosition = position;

        fragment = (BlockFragment) adapter.fragmentsByPosition.get(position);
        if (null != fragment) {
            fragment.onShow();

            if (fragment instanceof AdvertFragment) {
                // Advert pages lower the pager's swipe sensibility.
                VerticalPageSensibility.setLowSensibility(this.pager);
            }

            //setto il video verticale
            if (fragment instanceof VerticalVideoFragment) {
                // The adapter keeps the last vertical video page shown, and selecting another page
                // does not clear it.
                adapter.videoFragment = (VerticalVideoFragment) fragment;
            }
        }

        adapter.onPageScrolled(position);
    }
}
