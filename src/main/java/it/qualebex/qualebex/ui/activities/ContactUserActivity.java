/*
 * Lets the user write a message of at most MAX_MESSAGE_LENGTH characters to an author and send it.
 * The author id, title and object id come from the intent built by open(). Without the author id
 * the screen backs out at once. Four click targets share one ContactUserClickListener, told apart
 * by codes 0 to 3, and a CharacterCountWatcher keeps the count label in step with the text.
 * showDialogError reuses the dialog views to show a failure.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreActivity;

public class ContactUserActivity extends CoreActivity
{
    /**
     * Extra keys paired between open() and onCreate. The author id uses the literal
     * "comment-author-id" on both sides instead of a constant.
     */
    public static final String KEY_AUTHOR_NAME = "author-title";
    public static final String KEY_OBJECT_ID = " object_id";

    public boolean isSending;
    public KeyboardUtil keyboardUtil;
    public EditText                            messageField;
    public LinearLayout                        dialogContainer;
    public QualeBexTextView                    dialogText;
    public ImageView                           dialogStatusIcon;
    /**
     * Starts empty and is overwritten from the intent in onCreate. For objectId and authorTitle,
     * getStringExtra returns null when the extra is absent.
     */
    public String                              authorId                    = "";
    public String authorTitle;
    public String                              objectId                    = "";
    /**
     * Shown as the initial count label; CharacterCountWatcher then updates that label as the text
     * changes.
     */
    public static final int MAX_MESSAGE_LENGTH         = 512;
    public FeedCtrl feedCtrl;

    public static void open( Context context, String authorId, String authorTitle, String objectId )
    {
        Intent intent   = new Intent( context, ContactUserActivity.class );
        intent.putExtra( "comment-author-id", authorId );
        intent.putExtra( KEY_AUTHOR_NAME, authorTitle );
        intent.putExtra( KEY_OBJECT_ID, objectId );
        context.startActivity( intent );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( AppResources.layout.activity_contact_user );

        Intent intent               = getIntent();
        // Without an author id there is no recipient. The screen backs out and returns before any
        // view is bound, so the code below can assume the extras.
        if( intent == null || !intent.hasExtra( "comment-author-id" ) )
        {
            onBackPressed();
            return;
        }//if

        authorId                    = intent.getStringExtra( "comment-author-id" );
        authorTitle                 = intent.getStringExtra( KEY_AUTHOR_NAME );
        objectId                    = intent.getStringExtra( KEY_OBJECT_ID   );

        CNToolbar .build( this )
                .showBack()
                .setTitle( AppResources.string.contact_user_toolbar_title,  CNToolbar.GRAVITY_CENTER );

        LinearLayout        container   = findViewById( AppResources.id.contact_user_message_container  );
        messageField                    = findViewById( AppResources.id.contact_user_message             );
        QualeBexTextView    wordsCount  = findViewById( AppResources.id.contact_user_message_max_words   );
        QualeBexTextView    cancelBtn   = findViewById( AppResources.id.contact_user_cancel_btn          );
        QualeBexTextView    confirmBtn  = findViewById( AppResources.id.contact_user_confirm_btn         );
        TextView            sendInfo    = findViewById( AppResources.id.contact_user_send_info           );

        dialogContainer                 = findViewById( AppResources.id.contact_user_dialog_container );
        dialogText                      = findViewById( AppResources.id.contact_user_dialog           );
        dialogStatusIcon                = findViewById( AppResources.id.contact_user_dialog_status_icon );

        // Appends a space and the author title to the localized send label.
        sendInfo.setText( getString( AppResources.string.contact_user_send ) + " " + authorTitle );
        wordsCount.setText( String.valueOf( MAX_MESSAGE_LENGTH ) );
        messageField.addTextChangedListener( new CharacterCountWatcher( wordsCount ) );

        Typeface fig_regular = Typeface.createFromAsset(getAssets(), "fonts/Figtree-Regular.ttf" );
        messageField.setTypeface( fig_regular );

        // Created after the views are bound, with this activity as its context.
        keyboardUtil                    = new KeyboardUtil( this );

        // Codes: 0 message container, 1 cancel, 2 confirm, 3 result dialog. All four share this
        // activity through the listener.
        container.setOnClickListener    ( new ContactUserClickListener( this, 0 ) );
        cancelBtn.setOnClickListener    ( new ContactUserClickListener( this, 1 ) );
        confirmBtn.setOnClickListener   ( new ContactUserClickListener( this, 2 ) );
        dialogContainer.setOnClickListener( new ContactUserClickListener( this, 3 ) );

        // Assigned after the listeners are attached. Clicks can only reach them once onCreate has
        // returned.
        feedCtrl                        = new FeedCtrl( this );
    }

    /**
     * Sets the red error icon and the given text, then makes the dialog visible. Tapping it goes
     * to the listener with code 3.
     */
    public void showDialogError(String s){
        Drawable hand = ContextCompat.getDrawable( getContext(), AppResources.drawable.round_error_red );
        dialogStatusIcon.setImageDrawable(hand);
        dialogText.setText(s);
        dialogContainer.setVisibility(View.VISIBLE);
    }

}
