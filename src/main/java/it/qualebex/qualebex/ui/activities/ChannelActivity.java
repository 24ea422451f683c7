/*
 * Shows one channel as a ViewPager2 of content blocks, fed by a HomeBlockPagerAdapter that
 * reloadBlocks clears and reloads. The Channel arrives as the "channel" parcelable extra. If the
 * channel needs login and the session is logged out, SignActivity is started for result with
 * request code 1234. onActivityResult then reloads the blocks, stays put or finishes, depending on
 * the session and the loginRequested flag. Three bottom sheets (player, comments, content) overlay
 * the pager and are asked about back presses in that order. Screen tracking and an analytics event
 * are derived from the channel's type, name or title.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.dialog.BottomContentSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

public class ChannelActivity extends CoreActivity implements LikesViewCtrl.LikesContainer, BlockFragment.ToolbarActivity, BottomPlayerSheetListener
{
    /**
     * Base for the page counter; currentPage restarts at NONE + 1, which is 1.
     */
    public static final int     NONE                  = 0;
    /**
     * Built in a field initialiser, so it exists before onCreate binds any view.
     */
    public final ChannelBlocksResponse activityHelper        = new ChannelBlocksResponse( this );
    public QualeBexSession       session               = null;
    public LikesViewCtrl likesViewCtrl;
    public HomeBlockPagerAdapter blocksAdapter;
    public Channel               channel;

    public BottomContentSheetDialog contentSheetDialog;
    public BottomPlayerSheetDialog playerSheetDialog;
    public View                    playerViewContainer;
    public BottomCommentSheetDialog commentSheetDialog;
    public ChannelCtrl           channelCtrl;
    public ViewPager2                pager;
    /**
     * Starts at 1 and is reset to 1 by every reloadBlocks(true).
     */
    public int                   currentPage           = NONE +1;
    public ImpressionsViewCtrl impressionsViewCtrl;
    public QualeBexAnalytics      analytics;

    public BottomContentSheetDialog getBottomContentSheetDialog()
    {
        return contentSheetDialog;
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    public BottomCommentSheetDialog getCommentSheetDialog()
    {
        return commentSheetDialog;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl(){
        return likesViewCtrl;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * With force=true the adapter is emptied and currentPage goes back to 1. With force=false,
     * existing blocks and page are kept. In both cases the work is posted on the pager as
     * ChannelVisibilityTask code 2, to run on the main thread about 600 ms later rather than
     * inside the caller.
     */
    public final void reloadBlocks( boolean force )
    {
        if( force ) {
            currentPage = NONE +1;
            blocksAdapter.setBlocks( new ArrayList<>() );
        }//if
        pager.postDelayed( new ChannelVisibilityTask(this, 2 ), 600 );
    }

    public static void start( Channel channel, Context context )
    {
        Intent intent = new Intent( context, ChannelActivity.class );
        intent.putExtra("channel", channel );
        context.startActivity( intent );
    }

    /**
     * Returns false when there is no session. For a logged-out session it sets loginRequested,
     * opens SignActivity for result with code 1234 and navigation_key and login_key both false,
     * and still returns false, so callers must treat false as not signed in yet.
     */
    public boolean isSign()
    {
        if( session == null ) return false;

        boolean signed = session.isLoggedIn();
        if( !signed )
        {
            loginRequested  = true;
            Intent intent   = new Intent( getContext(), SignActivity.class );
            // The cast requires getContext() to be an Activity.
            Activity activity = ( Activity ) getContext();
            intent.putExtra( "navigation_key", false );
            intent.putExtra( "login_key", false );
            ActivityCompat.startActivityForResult( activity, intent, 1234, new Bundle() );
        }//if

        return signed;
    }

    /**
     * Set only by isSign. It lets onActivityResult tell a sign-in the user started from this
     * screen (stay open on failure) from the one forced by onCreate (finish on failure).
     */
    public boolean loginRequested = false;

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // The result code is ignored; only the session state after returning decides. Example: a
        // forced login from onCreate that the user abandons leaves the session logged out with
        // loginRequested false, so finish() runs.
        if( requestCode == 1234 )
        {
            if( blocksAdapter == null ) return;
            if( session.isLoggedIn() ) reloadBlocks( true );
            else {
                // The flag is cleared after one use, so a later failed sign-in that isSign did not
                // start will close the screen.
                if (loginRequested ) loginRequested = false;
                else finish();
            }//else
        }
        else super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onBackPressed() {
        // Each sheet can consume back. The first one returning false ends the chain: player first,
        // then comments, then content. The activity goes back only when all three return true.
        if( !playerSheetDialog.onBackPressed() ) return;
        if( !commentSheetDialog.onBackPressed() ) return;
        if( !contentSheetDialog.onBackPressed() ) return;

        super.onBackPressed();
    }

    /**
     * Does nothing if the comment sheet has not been created yet; onContentDialogClose follows the
     * same rule for the content sheet.
     */
    public void onCommentDialogClose()
    {
        if( commentSheetDialog == null ) return;
        commentSheetDialog.hide();
    }

    public void onContentDialogClose()
    {
        if( contentSheetDialog == null ) return;
        contentSheetDialog.hide();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( AppResources.layout.activity_channel );
        session        = QualeBexSession.getInstance( this );
        likesViewCtrl  = new LikesViewCtrl( this );

        // The channel is later dereferenced without a null check (title, isLoginRequired, type),
        // so the intent must carry a Channel under "channel", as start() does.
        channel         = getIntent().getParcelableExtra( "channel" );
        analytics       = QualeBexAnalytics.getInstance( this );

        channelCtrl     = new ChannelCtrl( this );
        FrameLayout         fr  = findViewById( AppResources.id.block_impression );
        impressionsViewCtrl     = new ImpressionsViewCtrl( fr );
        pager           = findViewById( AppResources.id.pager );
        CNToolbar toolbar = CNToolbar.build( this ).showBack().setTitle( channel.getTitle(), CNToolbar.GRAVITY_CENTER );

        LinearLayout commentContainer           = findViewById( AppResources.id.bottom_sheet_comment_container );
        commentSheetDialog                      = new BottomCommentSheetDialog( this, commentContainer );
        View contentContainer                   = findViewById( AppResources.id.bottom_sheet_content_container  );
        contentSheetDialog                      = new BottomContentSheetDialog( contentContainer );
        View progressContainer                  = findViewById( AppResources.id.progress_container );
        playerViewContainer                     = findViewById( AppResources.id.player_view_container    );
        playerSheetDialog                       = new BottomPlayerSheetDialog( playerViewContainer, progressContainer );

        // Today channels get a coloured top line on the toolbar. A channel whose name is exactly
        // "video" forces night mode for this activity only, through its own delegate.
        if( channel != null && channel.isToday() ) toolbar.setTopLineColor( AppResources.color.todayBlue );
        if( channel != null && "video".equals(channel.getName())  )  getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);


        MainAppLauncher mal = (MainAppLauncher) getContext().getApplicationContext();

        // The adapter is created before the login branch, so onActivityResult has something to
        // reload into once sign-in succeeds.
        blocksAdapter = new HomeBlockPagerAdapter( this, this, pager, true, 0);
        // Login-gated channel with no active session: sign-in is opened instead of loading, and
        // loginRequested stays false. Otherwise the blocks load now with a forced reset.
        if( channel.isLoginRequired() && !session.isLoggedIn() )
        {
            Intent intent = new Intent( this, SignActivity.class );
            Activity activity = ( Activity ) getContext();
            ActivityCompat.startActivityForResult( activity, intent, 1234, new Bundle() );
        }
        else
            reloadBlocks( true );

        // Screen name choice: a non-empty type other than "category" (case-insensitive) is used as
        // is. For "category" the name is used, and nothing is tracked if the name is empty. With
        // no type, the name is tried first, then the title. Example: type "Category" with name
        // "sport" tracks "Channel sport".
        if (channel.getType() != null && !channel.getType().isEmpty()) {
            if (!channel.getType().equalsIgnoreCase("category")) {
                mal.getAnalytics().trackScreen("Channel " + channel.getType());
            } else {
                if ((channel.getName() != null && !channel.getName().isEmpty())) {
                    mal.getAnalytics().trackScreen("Channel " + channel.getName());
                }
            }
        } else {
            //caso in cui non è definito il type e prendiamo come default il name
            if ((channel.getName() != null && !channel.getName().isEmpty())) {
                mal.getAnalytics().trackScreen("Channel " + channel.getName());
            } else if (channel.getTitle() != null && !channel.getTitle().isEmpty()) {
                //caso in cui non è definito il type ed il name
                mal.getAnalytics().trackScreen("Channel " + channel.getTitle());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        pager.removeCallbacks( null );
    }

    @Override
    public void onPlayerStop() {
        runOnUiThread( new ChannelVisibilityTask(this, 3 ) );
    }

    @Override
    public void onPlaying( boolean onStart ) {
        runOnUiThread( new ChannelVisibilityTask(this, 1 ) );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Same resume rule as the player sheet elsewhere: active sheet runs code 0, otherwise the
        // player container goes INVISIBLE and keeps its space.
        if ( playerSheetDialog.onResume() ) {
            runOnUiThread( new ChannelVisibilityTask(this, 0 ) );
        } else {
            playerViewContainer.setVisibility( View.INVISIBLE );
        }


        //evento di apertura canale
        Bundle params = new Bundle();
        // Sent on every resume, including returns from other screens, with the channel name as the
        // "title" parameter.
        params.putString("title",channel.getName());

        analytics.sendEvent("Screen List", params);
    }

    /**
     * Uses GONE, so a hidden bottom bar gives its space back to the layout.
     */
    @Override
    public void setToolbarVisibility( boolean visible )
    {
        View toolbar = findViewById( AppResources.id.bottom_bar );
        toolbar.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    /**
     * Reads the field into a local before the null check. Passing false stops user swipes between
     * block pages; ViewPager2 still allows page changes made in code.
     */
    public void setScrollEnabled( boolean enable )
    {
        ViewPager2 pager = this.pager;
        if ( pager == null ) return;

        pager.setUserInputEnabled( enable );
    }
}
