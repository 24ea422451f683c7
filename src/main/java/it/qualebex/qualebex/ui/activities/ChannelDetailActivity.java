/*
 * Lists the entries of one channel in a RecyclerView. The Channel comes in under the CHANNEL extra
 * and a progress bar is shown. ChannelCtrl then loads either sub-channels or a dossier list into a
 * ChannelDetailAdapter through ChannelDetailLoadResponse, which is given both the progress bar and
 * the adapter. Item clicks go to ChannelDetailClickListener. A bottom player sheet takes back
 * presses first and decides the player visibility on resume.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelDetailAdapter;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

public class ChannelDetailActivity extends CoreActivity implements BottomPlayerSheetListener
{
    /**
     * Key under which open() stores the channel and onCreate reads it back.
     */
    public static String CHANNEL = "CHANNEL";
    public BottomPlayerSheetDialog playerSheetDialog;
    public View                    playerViewContainer;

    public static void open( Context context, Channel channel )
    {
        Intent intent = new Intent( context, ChannelDetailActivity.class );
        intent.putExtra( CHANNEL, channel );
        context.startActivity( intent );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( AppResources.layout.activity_channel_detail );

        // Requires the intent to carry extras and a Channel under CHANNEL, as open() provides;
        // getExtras() is used without a null check.
        Channel channel = ( Channel  ) getIntent().getExtras().get( CHANNEL );

        CNToolbar.build( this ).setTitle( channel.getTitle(), CNToolbar.GRAVITY_CENTER ).showBack();

        View progressContainer          = findViewById( AppResources.id.progress_container     );
        playerViewContainer             = findViewById( AppResources.id.player_view_container  );
        playerSheetDialog               = new BottomPlayerSheetDialog( playerViewContainer, progressContainer );

        ChannelDetailAdapter adapter    = new ChannelDetailAdapter();
        // The click listener receives this activity, not the adapter.
        adapter.setOnChannelClickListener(new ChannelDetailClickListener( this ) );

        LinearLayoutManager manager     = new LinearLayoutManager( getContext() );
        RecyclerView recyclerView       = findViewById( AppResources.id.channel_detail_recycler );
        recyclerView.setAdapter( adapter );
        recyclerView.setLayoutManager( manager );

        // Routing: a channel with sub-channels, or any non-dossier channel, goes to getChannels.
        // Only a dossier without sub-channels goes to getDossierList. Both calls get a fresh
        // response holding the same bar and adapter.
        ChannelCtrl ctrl                = new ChannelCtrl( this );
        ProgressBar progressBar         = findViewById( AppResources.id.progress                    );
        // Shown before the request starts; the response object holds the bar, so hiding it is left
        // to that response.
        progressBar.setVisibility( View.VISIBLE );

        // A dossier without a list URL of its own lists the dossiers.
        if( channel.haveSubChannels() || channel.getChannelType() != Channel.ChannelTypes.DOSSIER_CHANNEL )
            ctrl.getChannels( channel, new ChannelDetailLoadResponse( progressBar, adapter ) );
        else
            ctrl.getDossierList( channel, new ChannelDetailLoadResponse( progressBar, adapter ) );

    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    @Override
    public void onBackPressed() {
        // The sheet handles back first; false keeps the activity open.
        if ( !playerSheetDialog.onBackPressed() ) return;

        super.onBackPressed();
    }

    @Override
    public void onPlayerStop() {
        // This class uses code 1 on stop, 0 while playing and 2 on resume, each posted to the main
        // thread.
        runOnUiThread( new ChannelDetailVisibilityTask( this, 1 ) );
    }

    @Override
    public void onPlaying( boolean onStart ) {
        runOnUiThread( new ChannelDetailVisibilityTask( this, 0 ) );
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( playerSheetDialog.onResume() ) {
            // If the sheet is not active on resume, the player container becomes INVISIBLE and
            // keeps its layout space.
            runOnUiThread( new ChannelDetailVisibilityTask( this, 2 ) );
        } else {
            playerViewContainer.setVisibility( View.INVISIBLE );
        }
    }

}
