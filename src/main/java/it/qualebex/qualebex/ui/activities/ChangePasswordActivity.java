/*
 * Builds the change-password screen. It reads from the session whether the user already has a
 * password and hides the old-password block when there is none. A text watcher on the confirmation
 * field drives two check icons and the confirm button, and clicks on the confirm container go to a
 * shared click listener. A bottom player sheet shares the screen and gets back presses and resumes
 * before the activity does. Its playback callbacks post ChangePasswordVisibilityRunnable jobs to
 * the UI thread. Other screens open this one through the static start().
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import handlers.SystemSettingsClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

public class ChangePasswordActivity extends CoreActivity implements BottomPlayerSheetListener
{

    /**
     * Created in onCreate from the player and progress containers. onBackPressed and onResume use
     * it without a null check, so onCreate must have run first.
     */
    public BottomPlayerSheetDialog       playerSheetDialog;
    public View                          progressContainer;
    public View                          playerViewContainer;
    public ProgressBar                   progressBar;

    public EditText      oldPasswordField;
    public EditText      newPasswordField;
    public EditText      confirmPasswordField;
    public LinearLayout  confirmButtonContainer;
    public UserCtrl      userCtrl;
    /**
     * Read once from the session user in onCreate. When false, only the old-password container is
     * hidden; the field itself stays bound.
     */
    public boolean       hasPassword;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( AppResources.layout.activity_change_password );

        CNToolbar    toolbar                    = CNToolbar.build( this ).showBack();
        toolbar.setTitle( AppResources.string.change_password,  CNToolbar.GRAVITY_CENTER );

        userCtrl                                = new UserCtrl( this );
        // Needs a session with a non-null user here, because isHasPassword() is called on it
        // directly before any view is bound.
        hasPassword                             = userCtrl.getSession().getUser().isHasPassword();

        confirmButtonContainer                  = ( LinearLayout  ) findViewById( AppResources.id.change_password_confirm_btn_container  );
        QualeBexTextView confirmButton          = ( QualeBexTextView ) findViewById( AppResources.id.change_password_confirm_btn            );
        ImageView           check1              = ( ImageView     ) findViewById( AppResources.id.change_password_check_icon_1            );
        ImageView           check2              = ( ImageView     ) findViewById( AppResources.id.change_password_check_icon_2            );

        progressContainer               = findViewById( AppResources.id.progress_container       );
        progressBar                     = findViewById( AppResources.id.progress                 );
        playerViewContainer             = findViewById( AppResources.id.player_view_container    );
        playerSheetDialog               = new BottomPlayerSheetDialog( playerViewContainer, progressContainer );

        oldPasswordField                        = ( EditText ) findViewById( AppResources.id.change_old_password            );
        // Only the container is set to GONE. oldPasswordField is still found and gets the typeface
        // below, whatever hasPassword is.
        if( !hasPassword )  findViewById(  AppResources.id.change_old_password_container ).setVisibility( View.GONE );
        newPasswordField                        = ( EditText ) findViewById( AppResources.id.change_password_1              );
        confirmPasswordField                    = ( EditText ) findViewById( AppResources.id.change_password_2              );

        // The listener is set on the whole container, not just the inner text view, and receives
        // this activity and the value 26 as given.
        confirmButtonContainer.setOnClickListener(new SystemSettingsClickListener( this, 26 ) );

        // The font is loaded from assets once per onCreate and shared by all three password
        // fields.
        Typeface fig_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Figtree-Regular.ttf" );
        oldPasswordField.setTypeface( fig_regular );
        newPasswordField.setTypeface( fig_regular );
        confirmPasswordField.setTypeface( fig_regular );

        // Only the confirmation field is watched. The icons and button react while the second copy
        // of the new password is typed; edits to the other fields alone trigger nothing here.
        PasswordTextWatcher textWatcher = new PasswordTextWatcher( this, check1, check2, confirmButton  );
        confirmPasswordField.addTextChangedListener( textWatcher );

        // The cast requires the app's Application object to be a MainAppLauncher.
        MainAppLauncher mal               = (MainAppLauncher) getContext().getApplicationContext();
        mal.getAnalytics().trackScreen("Change Password");
    }


    public static void start( Context context )
    {
        Intent intent = new Intent( context, ChangePasswordActivity.class  );
        context.startActivity( intent );
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    @Override
    public void onBackPressed() {
        // The sheet handles back first. A false return stops here and the activity stays open;
        // only true falls through to the default back behaviour.
        if ( !playerSheetDialog.onBackPressed() ) return;

        super.onBackPressed();
    }

    @Override
    public void onPlayerStop() {
        // runOnUiThread keeps the view change on the main thread whatever thread calls this. This
        // class uses code 0 on stop, 2 while playing and 1 on resume.
        runOnUiThread( new ChangePasswordVisibilityRunnable( this, 0 ) );
    }

    @Override
    public void onPlaying( boolean onStart ) {
        runOnUiThread( new ChangePasswordVisibilityRunnable( this, 2 ) );
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the sheet reports on resume that it is active, the runnable with code 1 adjusts the
        // views. Otherwise the player container is made INVISIBLE, which keeps its layout space,
        // unlike GONE.
        if ( playerSheetDialog.onResume() ) {
            runOnUiThread( new ChangePasswordVisibilityRunnable( this, 1 ) );
        } else {
            playerViewContainer.setVisibility( View.INVISIBLE );
        }
    }
}
