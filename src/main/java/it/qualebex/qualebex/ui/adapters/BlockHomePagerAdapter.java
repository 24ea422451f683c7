/*
 * Supplies the three pages of the home pager. The first two are the BlockPagerFragment instances
 * passed in, and the third is a BlockHomeLatestFragment created once in the constructor. The
 * remaining methods forward the refresh interval, scroll-to-top and reload requests to that latest
 * fragment, returning 0 or false when it is null.
 */
package it.qualebex.qualebex.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public class BlockHomePagerAdapter extends FragmentStateAdapter {

    public BlockPagerFragment firstPager;
    public BlockPagerFragment secondPager;
    public final BlockHomeLatestFragment latestFragment;

    public BlockHomePagerAdapter( @NonNull FragmentActivity activity, BlockPagerFragment... pagers ) {

        super( activity );

        // With fewer than two pagers both stay null, so createFragment returns empty Fragments for
        // positions 0 and 1. Any pagers beyond two are ignored.
        if( pagers.length >= 2 ) {

            this.firstPager  = pagers[0];
            this.secondPager = pagers[1];
        }

        latestFragment = BlockHomeLatestFragment.getInstance( );
    }

    @Override
    @NonNull
    public Fragment createFragment( int position ) {

        // Returns the same held instances every time rather than new ones. A position outside 0 to
        // 2, or a null slot, yields a plain empty Fragment.
        if( position == 0 ) {

            Fragment fragment = firstPager;

            if( fragment != null ) return fragment;
        }

        if( position == 1 ) {

            Fragment fragment = secondPager;

            if( fragment != null ) return fragment;
        }

        if( position == 2 ) {

            Fragment fragment = latestFragment;

            if( fragment != null ) return fragment;
        }

        return new Fragment();
    }

    @Override
    public int getItemCount( ) { return 3; }

    public int getUpdateDataInterval( ) {

        if( latestFragment != null ) {

            return latestFragment.getUpdateDataInterval( );
        }

        return 0;
    }

    public boolean goToFirstItem( ) {

        if( latestFragment != null ) {

            return latestFragment.goToFirstItem( );
        }

        return false;
    }

    public boolean isFirstItem() {

        if( latestFragment != null ) {

            return latestFragment.isFirstItem( );
        }

        return false;
    }

    public void resetDataInterval( ) {

        if( latestFragment != null ) {

            latestFragment.resetDataInterval( );
        }
    }

    public void updateDataInterval( ) {

        if( latestFragment != null ) {

            latestFragment.updateDataInterval( );
        }
    }

    public void updateLatestData() {

        if( latestFragment != null ) {

            latestFragment.fetchLatestData( false );
        }
    }
}
