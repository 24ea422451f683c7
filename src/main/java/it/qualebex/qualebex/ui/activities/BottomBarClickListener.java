/*
 * Routes bottom bar taps to MainActivity's fragment switching. A first tap on a tab saves
 * currentFragment as previousFragment, sets currentFragment to the tab's target and then calls
 * updateFragment, so both fields must be set before that call. A repeated tap acts on the fragment
 * already shown, found in the activity's fragments map under
 * CurrentFragment.keyOf(currentFragment).
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

public final class BottomBarClickListener implements BottomBarHandler.OnBottomBarSelectListener {
    public final MainActivity activity;

    public BottomBarClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onNewsClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.BLOCK_PAGER_FRAGMENT;
        this.activity.updateFragment();
    }

    public final void onChannelClick() {
        // The channel tab does no fragment switch here: it calls openChannel with null instead of
        // a channel.
        this.activity.openChannel(null);
    }

    public final void onFeedClick() {
        // This is the only tab handler here that sets the bar's selected index itself, to 1,
        // before switching.
        this.activity.bottomBarHandler.setSelectedIndex(1, false);
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
        this.activity.updateFragment();
    }

    public final void onNotificationsClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
        this.activity.updateFragment();
    }

    public final void onProfileClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.SETTINGS_FRAGMENT;
        this.activity.updateFragment();
    }

    public final void onNewsReClick() {
        // Acts only when the shown fragment is the block pager. On its first page a re-tap calls
        // getHome; on any other page it goes back to the first page.
        if (this.activity.fragments.get(MainActivity.CurrentFragment.keyOf(this.activity.currentFragment)) instanceof BlockHomePagerFragment) {
            BlockHomePagerFragment blockHomeFragment = (BlockHomePagerFragment) this.activity.fragments.get(MainActivity.CurrentFragment.keyOf(this.activity.currentFragment));
            if (blockHomeFragment.isFirstItem()) {
                blockHomeFragment.getHome();
            } else {
                blockHomeFragment.goToFirstItem();
            }
        }
    }

    public void onFeedReClick() {
        // If the feed is already shown, a re-tap only scrolls it to the top. Otherwise an
        // analytics event is tracked and the feed becomes current, as on a first tap.
        if (this.activity.fragments.get(MainActivity.CurrentFragment.keyOf(this.activity.currentFragment)) instanceof FeedFragment) {
            ((FeedFragment) this.activity.fragments.get(MainActivity.CurrentFragment.keyOf(this.activity.currentFragment))).scrollToTop();
            return;
        }
        ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(4, 14, "");
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
        this.activity.updateFragment();
    }
}
