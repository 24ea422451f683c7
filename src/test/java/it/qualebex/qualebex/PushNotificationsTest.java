/*
 * Drives the app's push settings screen, the newsletter switch, incoming push messages and token
 * refresh in Robolectric against the server that AppHost starts before each test and stops after
 * it. Each test reads the requests that server recorded to check what the app sent. The app's
 * "app.preferences" file is shared with the app: the tests write its NOTIFICATIONS_ENABLED flag to
 * steer the messaging service and read its GUEST_TOKEN to compare with the sent "token". The
 * static ShadowFirebaseMessaging.token is the push token that every push_token parameter is
 * compared against.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.service.QualeBexMessagingService;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import qualebex.standin.AppHost;
import qualebex.standin.ShadowFirebaseMessaging;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * The item link that every message built by message() carries; both the tapped intent's
     * payload and the started content screen must hand it on unchanged.
     */
    private static final String ARTICLE_URL = "https://www.news.example/~shared/do/api/mobile-app/item/show?id=1003";

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        // The app's notification paths see the runtime notification permission as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSwitchRegistersPushAndThePreferenceRowEditsTheStoredValue() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Guest tokens must be stored before the switch is used, otherwise guestToken() could
            // still give null when compared with the sent "token".
            AppHost.idleUntilGuestTokensStored(server);
            Intent settings = openSettingsFromTheNotificationsLogo(main.get());
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                // Without a signed-in user the newsletter row is hidden; compare the signed-in
                // test, where it is visible.
                assertEquals(View.GONE, screen.newsLetterRow.getVisibility());
                screen.globalRow.switchView.performClick();
                // The today row turning enabled is the sign that the enable call has completed, so
                // the recorded query can be read after it.
                AppHost.idleUntil(() -> screen.todayRow.switchView.isEnabled());
                Map<String, String> enable = server.lastQuery("push/enable");
                assertEquals(guestToken(), enable.get("token"));
                assertEquals(ShadowFirebaseMessaging.token, enable.get("push_token"));
                assertTrue(screen.todayRow.switchView.isChecked());
            }
            // reopened with push on: the stored preference shows, and nothing is sent back
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                // The server's counts add up across both screens, so 2 means this second screen
                // has made its own preferences request. A gone progress container means the rows
                // have been filled.
                AppHost.idleUntil(() -> server.requestCount("push/preferences") == 2 && screen.progressContainer.getVisibility() == View.GONE);
                assertTrue(screen.globalRow.switchView.isChecked());
                assertTrue(screen.todayRow.switchView.isChecked());
                // Showing the stored values must not send an edit back to the server.
                assertEquals(0, server.requestCount("push/preferences/edit"));

                screen.todayRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("push/preferences/edit") == 1);
                // Switching the today row off sends category "global" with enabled "false", not a
                // category named after the row.
                assertEquals("global", server.lastQuery("push/preferences/edit").get("category"));
                assertEquals("false", server.lastQuery("push/preferences/edit").get("enabled"));

                // Turning the global switch off unregisters the same push token, and the today row
                // then becomes disabled again.
                screen.globalRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("push/disable") == 1);
                assertEquals(ShadowFirebaseMessaging.token, server.lastQuery("push/disable").get("push_token"));
                AppHost.idleUntil(() -> !screen.todayRow.switchView.isEnabled());
            }
        }
    }

    @Test
    public void aSignedInUserLoadsAndTogglesTheNewsletter() throws Exception {
        // The account is created and signed in before MainActivity is built, so the settings
        // screen starts with a signed-in user.
        server.addAccount("marta@example.it", "segreta1", "Marta Rossi");
        AppHost.signIn(server, "marta@example.it");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            Intent settings = openSettingsFromTheNotificationsLogo(main.get());
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                assertEquals(View.VISIBLE, screen.newsLetterRow.getVisibility());
                // The row is enabled only after the newsletter state has loaded; for this new
                // account it is unchecked.
                AppHost.idleUntil(() -> screen.newsLetterRow.switchView.isEnabled());
                assertFalse(screen.newsLetterRow.switchView.isChecked());
                screen.newsLetterRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("user/newsletter/edit") == 1);
                assertEquals("1", server.lastQuery("user/newsletter/edit").get("newsletter"));
            }
            // A fresh screen reads the value back from the server, which shows that the edit was
            // stored there and not only on the switch.
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                AppHost.idleUntil(() -> screen.newsLetterRow.switchView.isEnabled());
                assertTrue(screen.newsLetterRow.switchView.isChecked());
            }
        }
    }

    @Test
    public void aPushWithNotificationsOnIsPostedAndItsTapOpensTheContent() throws Exception {
        // The messaging service decides whether to post based on this flag.
        setNotificationsEnabled(true);
        QualeBexMessagingService service = Robolectric.setupService(QualeBexMessagingService.class);
        service.onMessageReceived(message("Allerta meteo gialla per temporali domani"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("my_channel_01", posted.get(0).getChannelId());

        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap delivers.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        NotificationEvent event = tap.getParcelableExtra(NotificationEvent.NOTIFICATION_PAYLOAD_DATA);
        assertEquals(ARTICLE_URL, event.getNotificationObject().getType_url());
        // Opening MainActivity with the tapped intent forwards to ContentActivity with the article
        // link as "content_url".
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup()) {
            AppHost.idleUntil(() -> true);
            Intent content = shadowOf(app).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
            assertEquals(ARTICLE_URL, content.getStringExtra("content_url"));
        }

        // With the flag off, the second message posts nothing, so the count stays at the one
        // notification posted earlier.
        setNotificationsEnabled(false);
        service.onMessageReceived(message("Sciopero nazionale dei treni venerdì"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aNewFcmTokenRunsTheWorkerThatRegistersIt() throws Exception {
        setNotificationsEnabled(true);
        // The nanoTime suffix makes the token differ from any value a previous test left in the
        // static field, so a match proves this call's token was sent.
        ShadowFirebaseMessaging.token = "fcm-rinnovato-" + System.nanoTime();
        Robolectric.setupService(QualeBexMessagingService.class).onNewToken(ShadowFirebaseMessaging.token);
        // Registration runs in a worker, so the test polls until the enable request arrives.
        AppHost.idleUntil(() -> server.requestCount("push/enable") == 1);
        assertEquals(ShadowFirebaseMessaging.token, server.lastQuery("push/enable").get("push_token"));
        assertEquals(guestToken(), server.lastQuery("push/enable").get("token"));
    }

    private Intent openSettingsFromTheNotificationsLogo(MainActivity activity) throws InterruptedException {
        // Tab index 3 is the notifications tab. Its fragment is then taken from the activity's
        // fragment map by key.
        activity.getBottomBarHandler().tabLayout.getTabAt(3).select();
        AppHost.idleUntil(() -> true);
        NotificationsFragment fragment = (NotificationsFragment) activity.fragments.get(
                MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT));
        fragment.getView().findViewById(R.id.icon_notifications).performClick();
        // Only the intent is returned; callers build the settings activity from it themselves.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationSettingsActivity.class.getName(), settings.getComponent().getClassName());
        return settings;
    }

    /**
     * A message as FCM delivers it: a notification part and the payload's data.
     */
    private static RemoteMessage message(String title) {
        // RemoteMessage treats the "gcm.n." keys as the notification part. The remaining keys form
        // the data payload that the app turns into a NotificationEvent.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "Bologna - Cronaca");
        bundle.putString("type", NotificationEvent.NEWS_PUBLISHED);
        bundle.putString("object_type", "item");
        bundle.putString("object_type_id", "1003");
        bundle.putString("object_type_url", ARTICLE_URL);
        return new RemoteMessage(bundle);
    }

    private void setNotificationsEnabled(boolean enabled) {
        // commit() writes synchronously, so the service reads the new value immediately.
        app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().putBoolean("NOTIFICATIONS_ENABLED", enabled).commit();
    }

    private String guestToken() {
        // Null until the app has stored a guest token.
        return app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null);
    }
}
