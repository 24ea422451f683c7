/*
 * Shows a comment thread opened from a notification. start() packs the content title, ContentId,
 * comment id, an optional toolbar title resource and an article link into the intent. onCreate
 * reads them back to fill the toolbar and title, sets a read-article click, and asks CommentsCtrl
 * for comment options. That request uses the base URL derived from the content URL and a
 * CommentsResponseListener bound to this activity. showProgress switches the progress container
 * and bar together, and each resume tracks the screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

public class ContentNotificationActivity extends CoreActivity
{
    public CommentsCtrl commentsCtrl;
    public Intent                  intent;
    public QualeBexAnalytics analytics;
    public ProgressBar             progressBar;
    public View                    progressContainer;

    /**
     * Zero means no title resource was given. Example: titleRes 0 makes the toolbar show
     * AppResources.string.response; any other id is shown as is.
     */
    public static final int         DEFAULT_TITLE_RES   = 0;

    public static void start( Context context, String contentTitle, ContentId contentId, String commentId, @StringRes int titleRes, String articleLink )
    {
        Intent intent = new Intent( context, ContentNotificationActivity.class );
        intent.putExtra( "KEY_CONTENT_TITLE", contentTitle  );
        intent.putExtra( "KEY_CONTENT_ID"   , contentId    );
        intent.putExtra( "KEY_COMMENT_ID"   , commentId    );
        intent.putExtra( "KEY_TITLE"        , titleRes      );
        intent.putExtra( "KEY_ARTICLE_LINK" , articleLink      );

        context.startActivity( intent );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( AppResources.layout.activity_content_notification );
        commentsCtrl                    = new CommentsCtrl( this );

        CNToolbar toolbar               = CNToolbar.build( this );
        analytics                       = QualeBexAnalytics.getInstance( this );
        intent                          = getIntent();


        // The toolbar is configured only when build() returns one.
        if( toolbar != null )
            toolbar .showBack( )
                    .setTitle( intent.getIntExtra( "KEY_TITLE", DEFAULT_TITLE_RES ) != DEFAULT_TITLE_RES ? intent.getIntExtra( "KEY_TITLE", DEFAULT_TITLE_RES ) : AppResources.string.response, CNToolbar.GRAVITY_CENTER );

        TextView title                  = findViewById( AppResources.id.title           );
        title.setText( intent.getStringExtra( "KEY_CONTENT_TITLE" ));

        TextView read                   = findViewById( AppResources.id.read            );
        // The text is fixed HTML. What a tap does is decided by the click listener set below, not
        // by the anchor.
        read.setText(Html.fromHtml("<a href='http://www.google.com'>(leggi articolo)</<a>"));

        progressContainer               = findViewById( AppResources.id.progress_container  );
        progressBar                     = findViewById( AppResources.id.progress );

        ContentId contentId = intent.getParcelableExtra( "KEY_CONTENT_ID" );
        // A shared click listener gets code 14, this activity and the ContentId.
        read.setOnClickListener( new com.google.android.material.snackbar.SharedClickListener( 14, this, contentId ) );

        // The ContentId extra is required here: getUrl() and getId() are called on it directly.
        ContentId optionsContentId            = intent.getParcelableExtra( "KEY_CONTENT_ID" );
        String baseUrl                  = ContentCtrl.getContentBaseUrl( optionsContentId.getUrl() );
        // The options request uses the base URL from ContentCtrl.getContentBaseUrl plus the
        // content id, and the response goes to a listener holding this activity.
        commentsCtrl.getOptions( baseUrl, optionsContentId.getId(), new CommentsResponseListener( this ) );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Tracked on every resume, not only the first display.
        analytics.trackScreen( this, "Notification thread" );
    }

    /**
     * Container and bar always switch together; GONE takes them out of the layout when hidden.
     */
    public void showProgress( boolean isVisible )
    {
        progressContainer.setVisibility( isVisible ? View.VISIBLE : View.GONE );
        progressBar.setVisibility( isVisible ? View.VISIBLE : View.GONE       );
    }
}
