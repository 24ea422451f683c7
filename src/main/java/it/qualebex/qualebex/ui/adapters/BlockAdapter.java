/*
 * Feeds a vertical ViewPager2 with one fragment per content block. Each BlockFragment is built
 * lazily and cached by position, so video pages can be paused or resumed together. The constructor
 * attaches the adapter to the pager, installs the vertical page transformer and registers a
 * page-change listener, so creating the adapter is enough to wire the pager. Item ids combine a
 * generation counter with the position. setBlocks bumps the generation and clears the cache, so
 * every earlier id stops matching and ViewPager2 rebuilds the pages, while addBlocks appends and
 * keeps existing ids. Feed analytics are sent per position with a first-view flag.
 */
package it.qualebex.qualebex.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageTransformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import runnables.CommentFocusRunnable;

public class BlockAdapter extends FragmentStateAdapter {

    public List<Block> blocks = new ArrayList<>( );

    public final boolean hasHeader;

    public final QualeBexAnalytics analytics;

    /**
     * Created fragments keyed by Integer position. Only setBlocks clears it, so cached positions
     * stay valid across addBlocks appends.
     */
    public final HashMap fragmentsByPosition = new HashMap( );
    public final FragmentManager fragmentManager;

    public boolean today;
    public long lastLoadTime;
    public int lastPosition = 0;
    public int currentPosition = 0;

    /**
     * Positions already reported to analytics. addBlocks empties it when it appends to an empty
     * block list.
     */
    public final ArrayList trackedPositions = new ArrayList( );

    public VerticalVideoFragment videoFragment;

    public int preloadContainer = 0;

    protected ViewPager2 pager;

    private long blocksGeneration = 0;

    public BlockAdapter( FragmentActivity activity, ViewPager2 viewPager, boolean hasHeader ) {

        super( activity );

        this.fragmentManager = activity.getSupportFragmentManager( );

        this.pager     = viewPager;
        this.hasHeader = hasHeader;

        analytics = QualeBexAnalytics.createInstance( activity );

        pager.setAdapter( this );

        pager.setPageTransformer( new VerticalPageTransformer( ) );

        pager.registerOnPageChangeCallback( new PagerPageChangeListener( this, activity, pager ) );
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addBlocks( List<Block> list ) {

        if( blocks.isEmpty( ) ) trackedPositions.clear( );

        blocks.addAll( list );

        notifyDataSetChanged( );
    }

    public List<Block> getBlocks() {

        return blocks;
    }

    public Context getContext( ) { return pager.getContext( ); }

    @Override
    public int getItemCount() {

        return blocks.size( );
    }

    @Override
    public long getItemId( int position ) {

        // Example: generation 2 and position 5 give (2 << 32) | 5 = 8589934597. A non-negative int
        // position fits the low 32 bits without sign extension.
        return ( blocksGeneration << 32 ) | position;
    }

    @Override
    public boolean containsItem( long itemId ) {

        // Reverses getItemId. The low 32 bits give the position, and the high bits must equal the
        // current generation, so ids from before the last setBlocks are reported as absent.
        final int position = (int) ( itemId & 0xFFFFFFFFL );

        return ( itemId >>> 32 ) == blocksGeneration && position >= 0 && position < getItemCount( );
    }

    public void onPageScrolled( int position ) {

        Log.d( this.getClass( ).getSimpleName( ), "PAGE: " + position );
    }

    public void onPauseVideoPlayer() {

        final Collection values = fragmentsByPosition.values( );

        for( final Object object : values ) {

            final BlockFragment blockFragment = (BlockFragment) object;

            if( blockFragment instanceof VerticalVideoFragment ) {

                blockFragment.onPause( );
            }
        }
    }

    public void onPlayWebPlayer( boolean play ) {

        if( videoFragment != null ) {

            videoFragment.onWebAudioPlayer( play );
        }
    }

    public void onResumeVideoPlayer() {

        final Collection values = fragmentsByPosition.values( );

        for( final Object object : values ) {

            final BlockFragment blockFragment = (BlockFragment) object;

            if( blockFragment instanceof VerticalVideoFragment ) {

                blockFragment.onResume( );
            }
        }
    }

    @Override
    @NonNull
    public Fragment createFragment( int position ) {

        // A cached fragment is reused. Only an in-range position without one creates a new
        // fragment, and an out-of-range position falls back to an empty Fragment.
        Fragment fragment = (Fragment) fragmentsByPosition.get( position );

        if( fragment == null && ( position >= 0 && position < blocks.size( ) ) ) {

            fragment = BlockFragment.getInstance(

                    blocks.get(position), position, hasHeader );

            fragmentsByPosition.put( position, fragment );

            final int nextPosition = position + 1;

            // With a preload container set, the next position is posted to the pager's queue, so
            // it runs after this creation returns.
            if( preloadContainer != 0 ) {

                if( ( nextPosition >= 0 && nextPosition < blocks.size( ) ) ) {

                    pager.post(new CommentFocusRunnable( nextPosition, 6, this ));
                }
            }
        }

        if( fragment != null )

            return fragment; else return new Fragment( );
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBlocks( List<Block> list ) {

        blocks = list;

        fragmentsByPosition.clear();

        blocksGeneration++;

        notifyDataSetChanged();
    }

    public void setIsToday( boolean b ) { today = b; }

    public void setPreloadContainer( int view ) {

        preloadContainer = view;
    }

    public void trackFeedHomeUsage( int position ) {

        // Skipped when the position equals a nonzero lastPosition, or when it lies beyond the
        // current block list.
        if( lastPosition == 0 || ( lastPosition != position ) ) {

            if( analytics != null ) {

                if (blocks != null && (!blocks.isEmpty()) && this.blocks.size() > position) {

                    // True the first time a position is reported since trackedPositions was last
                    // emptied.
                    final boolean isFirstView = !trackedPositions.contains( position );

                    analytics.trackFeedHomeUsage( 7, today, position, isFirstView );

                    if( ! trackedPositions.contains ( position ) ) {

                        trackedPositions.add( position );
                    }
                }
            }
        }
    }
}
