/*
 * Extends BlockAdapter with one extra trailing page that shows a SkeletonBlock while more blocks
 * load. Scrolling onto that page calls the subclass's loadPages when hasMoreToLoad is set;
 * otherwise the pager moves back one page. When a load returns no blocks, the pager steps back and
 * a no-more-content toast appears. When blocks are added or replaced while the user is on the last
 * real page or beyond, a runnable is posted to restore the position. super.getItemCount() is the
 * real block count, so it is also the index of the skeleton page.
 */
package it.qualebex.qualebex.ui.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.SkeletonBlock;

import java.util.List;

import runnables.CommentFocusRunnable;

public abstract class LoadMoreBlockAdapter extends BlockAdapter {

    public boolean hasMoreToLoad;

    public LoadMoreBlockAdapter( FragmentActivity activity, ViewPager2 viewPager, boolean hasHeader ) {

        super( activity, viewPager, hasHeader );

        viewPager.setSaveFromParentEnabled( false );
    }

    /**
     * Setting the adapter again rebuilds the pager before it jumps, without animation, to position
     * i.
     */
    public static void resetPagerPosition( LoadMoreBlockAdapter loadMoreBlockAdapter, int i ) {

        loadMoreBlockAdapter.pager.setAdapter( loadMoreBlockAdapter );
        loadMoreBlockAdapter.pager.setCurrentItem( i, false );
    }

    @Override
    public void addBlocks( List<Block> list ) {

        final int currentPosition = pager.getCurrentItem();

        // Example: with 5 blocks, positions 4 (the last block) and 5 (the skeleton) set
        // bresetPosition, while positions 0 to 3 do not.
        boolean bresetPosition = (currentPosition < ( super.getItemCount() - 1 ) ) ? false : true;

        if( list.size() == 0 ) {

            pager.setCurrentItem( currentPosition - 1, true );

            String message = getContext().getString( AppResources.string.load_more_no_more );

            if( getContext() != null ) {

                Toast.makeText( getContext(), message, Toast.LENGTH_LONG ).show( );
            }

            return;
        }

        super.addBlocks( list );

        if( bresetPosition )

            pager.post( new CommentFocusRunnable( currentPosition, 7, this ) );
    }

    @NonNull
    @Override
    public Fragment createFragment( int position ) {

        // The page at index blocks.size() is the extra loading page.
        if( position == super.getItemCount() ) {

            return new SkeletonBlock();
        }

        return super.createFragment( position );
    }

    @Override
    public int getItemCount() { return super.getItemCount( ) + 1; }

    public int getNewsCount() {

        int count = 0;

        for( final Block block : this.getBlocks( ) ) { if( ! block.isAdvert( ) ) count++; }

        return count;
    }

    public void hasToLoadMore( boolean loadMore ) {

        hasMoreToLoad = loadMore;
    }

    public boolean isLoadMore( int position ) {

        // True only for the skeleton page, and only while more content is available.
        return ( position == super.getItemCount()) && hasMoreToLoad;
    }

    public abstract void loadPages( int position );

    @Override
    public void onPageScrolled( int page ) {

        if( page == super.getItemCount( ) ) {

            if( hasMoreToLoad ) {

                loadPages( super.getItemCount() );
            }
            else

                pager.setCurrentItem( page - 1, true );
        }
    }

    @Override
    public void setBlocks( List<Block> list ) {

        final int currentPosition = pager.getCurrentItem();

        boolean bresetPosition = (currentPosition < ( super.getItemCount() - 1 ) ) ? false : true;

        super.setBlocks( list );

        if( bresetPosition )

            pager.post( new CommentFocusRunnable( currentPosition, 7, this ) );
    }
}
