/*
 * Settings screen with three toggle rows: global push, a today row that depends on push being
 * enabled, and a newsletter row shown only to logged-in users. onUserRowViewChanged routes each
 * change to a PushNotificationCtrl call, with a response object that receives the result; the
 * shared progress views are shown before most calls. The today row is enabled and checked only
 * while push is enabled. Its listener is detached while its state is set in code. A
 * BottomPlayerSheetDialog controls the player container, as in the other activities.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import handlers.SystemSettingsClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;

@SuppressWarnings("ConstantConditions")
public class NotificationSettingsActivity extends PermissionsActivity implements UserRowView.OnUserRowViewChanged, BottomPlayerSheetListener
{
    public static final int DEFAULT_INDEX = 0;

    public PushNotificationCtrl pushNotificationCtrl;
    public UserRowView globalRow;
    public UserRowView todayRow;
    public UserRowView newsLetterRow;
    public View progressContainer;
    public ProgressBar progressBar;
    public QualeBexSession session;
    public View playerViewContainer;
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        // The controller and session come first, because the initial row states and the newsletter
        // row's visibility are read from them.
        pushNotificationCtrl = new PushNotificationCtrl(this);
        session = QualeBexSession.getInstance(NotificationSettingsActivity.this);
        globalRow = findViewById(R.id.notification_global);
        todayRow = findViewById(R.id.notification_today);
        newsLetterRow = findViewById(R.id.news_letter);

        findViewById(R.id.notification_system).setOnClickListener(new SystemSettingsClickListener(this, 29));
        // A logged-out session removes the newsletter row from the layout with GONE.
        if(!session.isLoggedIn())
        {
            newsLetterRow.setVisibility(View.GONE);
        }

        CNToolbar.build(this)
                .setTitle(R.string.notifications, CNToolbar.GRAVITY_CENTER)
                .showBack();

        progressContainer = findViewById(R.id.progress_container);
        progressBar = findViewById(R.id.progress);
        // The newsletter checkbox starts disabled. Its value is requested from the controller a
        // few lines below, and NewsLetterCallback receives the answer.
        newsLetterRow.setChekBoxEnabled(false);
        // Initial states are set before the change listeners are attached below, so these changes
        // made in code never reach onUserRowViewChanged.
        globalRow.setSwitchChecked(pushNotificationCtrl.isEnabled());
        fetchPreferencesIfEnabled();
        pushNotificationCtrl.getNewsLetter(new NewsLetterCallback(this));

        globalRow.setCheckBoxOnChange(this);
        todayRow.setCheckBoxOnChange(this);
        newsLetterRow.setCheckBoxOnChange(this);
        playerViewContainer = findViewById(R.id.player_view_container);
        // The dialog receives the progressContainer, which is looked up above.
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer,progressContainer);
        MainAppLauncher app = (MainAppLauncher) getContext().getApplicationContext();
        app.getAnalytics().trackScreen("Notification Settings");
    }


    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return bottomPlayerSheetDialog;
    }


    @Override
    public void onBackPressed()
    {
        if(!bottomPlayerSheetDialog.onBackPressed())
            return;

        super.onBackPressed();
    }

    /**
     * Static helper that hides the progress container and bar, and does nothing if either view was
     * not found.
     */
    public static void hideProgress(NotificationSettingsActivity activity)
    {
        View progressContainer = activity.progressContainer;
        if(progressContainer != null && activity.progressBar != null)
        {
            progressContainer.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With push enabled, it shows progress and fetches the stored preferences asynchronously.
     * Otherwise it updates the today row directly, which leaves it disabled, half transparent and
     * unchecked. Returns the push state read after the call.
     */
    public final boolean fetchPreferencesIfEnabled()
    {
        if(pushNotificationCtrl.isEnabled())
        {
            String title = getString(R.string.loading_n_pref);
            if(progressContainer != null && progressBar != null)
            {
                progressContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            pushNotificationCtrl.fetchNotificationPreferences(new FetchPreferencesCallback(NotificationSettingsActivity.this));
        }
        else
        {
            updateTodayRowState();
        }
        return pushNotificationCtrl.isEnabled();
    }

    /**
     * Shows progress and asks the controller to enable or disable push. The
     * NotificationToggleResponse is built with the requested state.
     */
    public final void toggleNotifications(boolean enable)
    {
        String title = getString(enable ? R.string.enabling_notif : R.string.disabling_notif);
        if(progressContainer != null && progressBar != null)
        {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        NotificationToggleResponse response = new NotificationToggleResponse(NotificationSettingsActivity.this,enable);
        if(enable)
            pushNotificationCtrl.enableNotifications(response);
        else
            pushNotificationCtrl.disableNotifications(response);
    }

    /**
     * The row is enabled and opaque only while push is enabled. It is checked only when push and
     * the global preference are both on; push on with global off gives an enabled but unchecked
     * row.
     */
    public final void updateTodayRowState()
    {
        todayRow.setChekBoxEnabled(pushNotificationCtrl.isEnabled());
        todayRow.setAlpha(pushNotificationCtrl.isEnabled() ? 1 : 0.5f);

        // The listener is detached around setSwitchChecked so that showing the loaded preference,
        // or the reset to false, does not send a server update.
        todayRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
        todayRow.setSwitchChecked(pushNotificationCtrl.isEnabled() && pushNotificationCtrl.isGlobalEnabled());
        todayRow.setCheckBoxOnChange(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onUserRowViewChanged(UserRowView userRowView, CompoundButton switchCompat, boolean isChecked)
    {
        // Turning the global row on under Android 13 (TIRAMISU) or newer first goes through a
        // POST_NOTIFICATIONS permission request. Turning it off, or turning it on under older
        // versions, toggles at once.
        if(userRowView.getId() == R.id.notification_global)
        {
            if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                NotificationPermissionRequest request = new NotificationPermissionRequest(this,new String[]{Manifest.permission.POST_NOTIFICATIONS});
                requestPermissionCallback(request);
            }
            else
                toggleNotifications(isChecked);
        }
        else if(userRowView.getId() == R.id.notification_today)
        {
            String title = getString(isChecked ? R.string.enabling_notif : R.string.disabling_notif);
            if(progressContainer != null && progressBar != null)
            {
                progressContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            NotificationRefreshResponse response = new NotificationRefreshResponse(NotificationSettingsActivity.this);
            pushNotificationCtrl.enableGlobalNotifications(isChecked,response);
        }
        else if(userRowView.getId() == R.id.news_letter)
        {
            // The newsletter flag is sent as 1 for checked and 0 for unchecked, without showing
            // progress.
            pushNotificationCtrl.setNewsLetter(isChecked ? 1 : 0,new NotificationCheckBoxResponse(this));
        }
    }

    public static void start(Context context)
    {
        Intent intent =new Intent(context,NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(bottomPlayerSheetDialog.onResume())
        {
            runOnUiThread(() -> playerViewContainer.setVisibility(View.VISIBLE));
        }
        else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }

        // Screen tracking runs on every resume through QualeBexAnalytics, separately from the
        // screen tracked once in onCreate.
        QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(getContext());
        analytics.trackScreen(this,"Settings - Notification");
    }


    /**
     * Player callbacks change the container on the UI thread. onPlaying ignores its argument.
     */
    @Override
    public void onPlayerStop() {
        runOnUiThread(() ->{
            playerViewContainer.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void onPlaying(boolean b)
    {
        runOnUiThread(() ->{
            playerViewContainer.setVisibility(View.VISIBLE);
        });
    }




}
