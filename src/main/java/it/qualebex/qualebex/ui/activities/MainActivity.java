/*
 * Hosts the tab fragments in main_container, keyed in the fragments map by CurrentFragment names
 * and made only on first use. currentFragment decides both the fragment shown and the tab selected
 * on the bottom bar. onCreate builds the controllers, the Facebook login callback, the three
 * bottom sheets and the bottom bar. It then shows the current tab, runs the AppStartCtrl
 * handshake, whose error reply becomes a dialog, opens any content named by the intent, and sends
 * the user to onboarding or to the editorial preferences. Back presses pass through the sheets
 * before the default handling.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.dialog.BottomContentSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the tab fragments above the bottom bar, the sheets the blocks open, and the
 * start handshake, which checks that this version of the app is still supported.
 */
public class MainActivity extends PermissionsActivity implements LikesViewCtrl.LikesContainer, BottomPlayerSheetListener {

    /**
     * Each constant's name is its key in the fragments map and its tag in the fragment manager;
     * newFragment turns a key back into a constant with valueOf, so renaming a constant changes
     * its key.
     */
    public enum CurrentFragment {
        BLOCK_PAGER_FRAGMENT, FEED_FRAGMENT, NOTIFICATIONS_FRAGMENT, SETTINGS_FRAGMENT, PUBLIC_PROFILE_FRAGMENT, CHANNELS_FRAGMENT;

        public static String keyOf(CurrentFragment fragment) {
            return fragment.name();
        }
    }

    /**
     * Key of the channel list tab, compared in newFragment before the switch.
     */
    public static final String CHANNELS_KEY = CurrentFragment.keyOf(CurrentFragment.CHANNELS_FRAGMENT);

    /**
     * Fragments made so far, at most one per key, reused on later tab switches so each tab keeps
     * its instance.
     */
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    /**
     * A plain field, so a fresh or recreated activity always starts on the home pager.
     */
    public CurrentFragment currentFragment = CurrentFragment.BLOCK_PAGER_FRAGMENT;
    /**
     * Set only by openChannel(null), which keeps here the tab shown before the channel list.
     */
    public CurrentFragment previousFragment;

    public BottomBarHandler bottomBarHandler;
    public NotificationsCtrl notificationsCtrl;
    public UserController userController;
    public QualeBexSession sessionController;
    public QualeBexAnalytics analytics;
    public LikesViewCtrl likesViewCtrl;
    public CallbackManager callbackManager;

    public BottomCommentSheetDialog commentSheetDialog;
    public BottomContentSheetDialog contentSheetDialog;
    public BottomPlayerSheetDialog playerSheetDialog;
    public View playerViewContainer;

    /**
     * Last requested home scroll state, kept even when the home fragment has not been made yet.
     */
    public boolean homeScrollEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionController = QualeBexSession.getInstance(this);
        analytics = QualeBexAnalytics.getInstance(this);
        userController = new UserController(this);
        notificationsCtrl = new NotificationsCtrl(this);
        likesViewCtrl = new LikesViewCtrl(this);

        callbackManager = CallbackManager.Factory.create();
        // Login results reach this callback only because onActivityResult forwards them to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        commentSheetDialog = new BottomCommentSheetDialog(this, findViewById(R.id.bottom_sheet_comment_container));
        contentSheetDialog = new BottomContentSheetDialog(findViewById(R.id.bottom_sheet_content_container));
        playerViewContainer = findViewById(R.id.player_view_container);
        playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, findViewById(R.id.progress_container));

        // The bottom bar must exist before updateFragment, which selects a tab on it.
        bottomBarHandler = new BottomBarHandler(notificationsCtrl, findViewById(R.id.bottom_navigation),
                findViewById(R.id.bottom_custom_bar), new BottomBarClickListener(this));

        // Shows the home pager and selects its tab; this runs before the handshake, so the screen
        // appears without waiting for the server.
        updateFragment();
        // A success reply needs nothing more; only an error reply goes on to onStartRefused.
        new AppStartCtrl(this).start(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String reply) {
            }

            @Override
            public void onError(String reply) {
                onStartRefused(reply);
            }
        });
        // The launching intent may already carry a notification or widget payload.
        openIntentContent(getIntent());
        // The first run goes through the onboarding, which ends on the sign screen; later starts of a
        // signed-in user (not a screen made again) ask the editorial preferences while that screen
        // still needs to start.
        PreferencesCtrl preferences = new PreferencesCtrl((Context) this);
        // When the onboarding flag was never stored, the intro opens and this activity finishes,
        // even though everything above has already been set up.
        if (!preferences.getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false)) {
            OnBoardingActivity.openIntro(this);
            finish();
        } else if (savedInstanceState == null && sessionController.isLoggedIn() && EditorialPrefsActivity.needsToStart(preferences)) {
            EditorialPrefsActivity.start(this, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance is reused, onNewIntent runs instead of onCreate, so payloads
        // of later intents are opened here.
        super.onNewIntent(intent);
        openIntentContent(intent);
    }

    /**
     * A push notification or a widget row opens its article above the main screen.
     */
    public void openIntentContent(Intent intent) {
        NotificationEvent event = intent.getParcelableExtra(NotificationEvent.NOTIFICATION_PAYLOAD_DATA);
        // The notification's URL is opened only when the event, its object and its type URL are
        // all present.
        if (event != null && event.getNotificationObject() != null && event.getNotificationObject().getType_url() != null) {
            runOnUiThread(new OpenBaseUrlTask(this, event.getNotificationObject().getType_url(), 0));
        }
        WidgetItemNews news = intent.getParcelableExtra(WidgetItemNews.WIDGET_DATA);
        if (news != null) {
            // The two extras are checked independently, so an intent carrying both starts two
            // OpenBaseUrlTask runs; the widget URL is built from the item's base URL and id.
            runOnUiThread(new OpenBaseUrlTask(this, ContentCtrl.getContentUrl(news.getBaseUrl(), news.getId()), 1));
        }
    }

    /**
     * The server's start reply when it does not simply accept this version: an unsupported
     * version can only be updated, a warning is shown and the app goes on.
     */
    public void onStartRefused(String reply) {
        String code;
        String description;
        try {
            // optString never throws for a missing key, so only a reply that is not a JSON object
            // reaches the catch.
            JSONObject json = new JSONObject(reply);
            code = json.optString("code");
            description = json.optString("description");
        } catch (JSONException e) {
            // A reply that cannot be parsed is dropped with no dialog, and the app goes on.
            return;
        }
        // The code is compared without regard to case, so "unsupported_version" and its upper-case
        // form match alike; any other code gets the plain warning.
        if (AppStartCtrl.UNSUPPORTED_VERSION.equalsIgnoreCase(code)) {
            // Only this dialog gets UpdateDialogListener, so only an unsupported version closes
            // the screen afterwards.
            showDialog(null, getString(R.string.start_unsupported_title), description, getString(R.string.start_update),
                    null, new UpdateDialogListener(this));
        } else {
            showDialog(null, getString(R.string.start_warning_title), description, getString(R.string.ok), null, null);
        }
    }

    /**
     * Shows the fragment of currentFragment, made once and kept for the next time.
     */
    public void updateFragment() {
        showFragment(CurrentFragment.keyOf(currentFragment));
        // Both steps read currentFragment, which keeps the shown fragment and the selected tab in
        // step; settings and public profile both select the profile tab.
        bottomBarHandler.setSelectedIndex(tabIndexOf(currentFragment), false);
    }

    public void showFragment(String key) {
        Fragment fragment = fragments.get(key);
        if (fragment == null) {
            // The first request for a key makes the fragment, and later requests reuse the stored
            // instance.
            fragment = newFragment(key);
            fragments.put(key, fragment);
        }
        // replace swaps out whatever main_container holds; commitAllowingStateLoss lets the switch
        // run after the state was saved, where commit would throw, at the cost of the change being
        // lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, key).commitAllowingStateLoss();
    }

    public Fragment newFragment(String key) {
        if (CHANNELS_KEY.equals(key)) return new ChannelsFragment();
        // valueOf throws IllegalArgumentException for a key that is no constant name;
        // BLOCK_PAGER_FRAGMENT falls to the default, since the channels key is handled above.
        switch (CurrentFragment.valueOf(key)) {
            case FEED_FRAGMENT:
                return new FeedFragment();
            case NOTIFICATIONS_FRAGMENT:
                return new NotificationsFragment();
            case SETTINGS_FRAGMENT:
                // Settings comes from SettingsFragment.getInstance, not from a new instance.
                return SettingsFragment.getInstance();
            case PUBLIC_PROFILE_FRAGMENT:
                return new ProfileFeedFragment();
            default:
                return new BlockHomePagerFragment();
        }
    }

    /**
     * For example, tabIndexOf(PUBLIC_PROFILE_FRAGMENT) gives PROFILE_INDEX, the same tab as
     * SETTINGS_FRAGMENT, and BLOCK_PAGER_FRAGMENT gives HOME_INDEX.
     */
    public static int tabIndexOf(CurrentFragment fragment) {
        switch (fragment) {
            case FEED_FRAGMENT:
                return BottomBarHandler.FEED_INDEX;
            case CHANNELS_FRAGMENT:
                return BottomBarHandler.CHANNEL_INDEX;
            case NOTIFICATIONS_FRAGMENT:
                return BottomBarHandler.NOTIFICATIONS_INDEX;
            case SETTINGS_FRAGMENT:
            case PUBLIC_PROFILE_FRAGMENT:
                return BottomBarHandler.PROFILE_INDEX;
            default:
                return BottomBarHandler.HOME_INDEX;
        }
    }

    /**
     * No channel shows the channel list tab; a map channel first asks for the location; a dossier or
     * a channel with sub-channels lists them; the events and films channels open their filtered
     * lists; any other channel opens its own screen.
     */
    public void openChannel(Channel channel) {
        if (channel == null) {
            // Keeps the tab shown before the channel list.
            previousFragment = currentFragment;
            currentFragment = CurrentFragment.CHANNELS_FRAGMENT;
            updateFragment();
        } else if (channel.haveSubChannels() || channel.getChannelType() == Channel.ChannelTypes.DOSSIER_CHANNEL) {
            ChannelDetailActivity.open(this, channel);
        } else if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
            EventsActivity.start(channel, this);
        } else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
            FilmsActivity.start(channel, this);
        } else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
            // Both location permissions are asked in one request; the request object keeps the
            // channel for when the answer comes.
            requestPermissions(new ChannelMapPermissionRequest(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, channel));
        } else {
            ChannelActivity.start(channel, this);
        }
    }

    public NotificationsCtrl getNotificationsCtrl() {
        return notificationsCtrl;
    }

    public BottomBarHandler getBottomBarHandler() {
        return bottomBarHandler;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public BlockHomePagerFragment getHomeFragment() {
        // Null until the home tab has been shown once, or when the stored fragment is of another
        // type.
        Fragment fragment = fragments.get(CurrentFragment.keyOf(CurrentFragment.BLOCK_PAGER_FRAGMENT));
        return fragment instanceof BlockHomePagerFragment ? (BlockHomePagerFragment) fragment : null;
    }

    public boolean getHomeScrollEnabled() {
        return homeScrollEnabled;
    }

    public void setHomeScrollEnabled(boolean enabled) {
        homeScrollEnabled = enabled;
        // The flag is stored before the fragment check, so the state is kept even without a home
        // fragment.
        if (getHomeFragment() != null) getHomeFragment().setScrollEnabled(enabled);
    }

    public void setHomeTabScrollEnabled(boolean enabled) {
        if (getHomeFragment() != null) getHomeFragment().setTabScrollEnabled(enabled);
    }

    public void setTabEnabled(boolean enabled) {
        setHomeTabScrollEnabled(enabled);
    }

    public int getHomeTabPosition() {
        // Gives position 0 while no home fragment exists.
        return getHomeFragment() == null ? 0 : getHomeFragment().getCurrentItem();
    }

    /**
     * The bottom bar's line follows how far the home page has been scrolled.
     */
    public void onHomeTabScroll(float offset) {
        // The offset is written to the handler's progress field before onStart is called, so
        // onStart sees the new value.
        bottomBarHandler.progress = offset;
        bottomBarHandler.onStart();
    }

    public BottomCommentSheetDialog getCommentSheetDialog() {
        return commentSheetDialog;
    }

    public BottomContentSheetDialog getBottomContentSheetDialog() {
        return contentSheetDialog;
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    public void onCommentDialogClose() {
        commentSheetDialog.hide();
    }

    public void onContentDialogClose() {
        contentSheetDialog.hide();
    }

    @Override
    public void onPlaying(boolean isPlaying) {
        // isPlaying is not read: every call shows the container, and only onPlayerStop hides it.
        playerViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerStop() {
        // INVISIBLE keeps the container's space in the layout, which GONE would give up.
        playerViewContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player sheet's onResume answer decides whether the player container shows after
        // returning to this screen.
        playerViewContainer.setVisibility(playerSheetDialog.onResume() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for the Facebook SDK to deliver login results to
        // FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each sheet answers true when it has nothing to close.
        if (!playerSheetDialog.onBackPressed()) return;
        if (!commentSheetDialog.onBackPressed()) return;
        if (!contentSheetDialog.onBackPressed()) return;
        // The order is player, comment, then content sheet, and the default back runs only when
        // all three had nothing to close.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The likes controller is released before the activity itself is torn down.
        likesViewCtrl.destroy();
        super.onDestroy();
    }

    /**
     * Confirming opens the store page of the app; either way the unsupported app closes.
     */
    public static final class UpdateDialogListener implements DialogEventListener {
        public final MainActivity activity;

        public UpdateDialogListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // The store page is built from this app's own package name; the activity finishes
            // right after opening it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            activity.finish();
        }

        @Override
        public void onDismiss() {
            // Dismissing without updating also closes the screen.
            activity.finish();
        }
    }
}
