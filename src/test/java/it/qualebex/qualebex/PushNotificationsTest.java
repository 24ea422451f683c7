package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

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

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSwitchRegistersPushAndThePreferenceRowEditsTheStoredValue() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            Intent settings = openSettingsFromTheNotificationsLogo(main.get());
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                assertEquals(View.GONE, screen.newsLetterRow.getVisibility());
                screen.globalRow.switchView.performClick();
                AppHost.idleUntil(() -> screen.todayRow.switchView.isEnabled());
                Map<String, String> enable = server.lastQuery("push/enable");
                assertEquals(guestToken(), enable.get("token"));
                assertEquals(ShadowFirebaseMessaging.token, enable.get("push_token"));
                assertTrue(screen.todayRow.switchView.isChecked());
            }
            // reopened with push on: the stored preference shows, and nothing is sent back
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                AppHost.idleUntil(() -> server.requestCount("push/preferences") == 2 && screen.progressContainer.getVisibility() == View.GONE);
                assertTrue(screen.globalRow.switchView.isChecked());
                assertTrue(screen.todayRow.switchView.isChecked());
                assertEquals(0, server.requestCount("push/preferences/edit"));

                screen.todayRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("push/preferences/edit") == 1);
                assertEquals("global", server.lastQuery("push/preferences/edit").get("category"));
                assertEquals("false", server.lastQuery("push/preferences/edit").get("enabled"));

                screen.globalRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("push/disable") == 1);
                assertEquals(ShadowFirebaseMessaging.token, server.lastQuery("push/disable").get("push_token"));
                assertFalse(screen.todayRow.switchView.isEnabled());
            }
        }
    }

    @Test
    public void aSignedInUserLoadsAndTogglesTheNewsletter() throws Exception {
        server.addAccount("marta@example.it", "segreta1", "Marta Rossi");
        AppHost.signIn(server, "marta@example.it");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            Intent settings = openSettingsFromTheNotificationsLogo(main.get());
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                assertEquals(View.VISIBLE, screen.newsLetterRow.getVisibility());
                AppHost.idleUntil(() -> screen.newsLetterRow.switchView.isEnabled());
                assertFalse(screen.newsLetterRow.switchView.isChecked());
                screen.newsLetterRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("user/newsletter/edit") == 1);
                assertEquals("1", server.lastQuery("user/newsletter/edit").get("newsletter"));
            }
            try (ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                NotificationSettingsActivity screen = controller.get();
                AppHost.idleUntil(() -> screen.newsLetterRow.switchView.isEnabled());
                assertTrue(screen.newsLetterRow.switchView.isChecked());
            }
        }
    }

    private Intent openSettingsFromTheNotificationsLogo(MainActivity activity) throws InterruptedException {
        activity.getBottomBarHandler().tabLayout.getTabAt(3).select();
        AppHost.idleUntil(() -> true);
        NotificationsFragment fragment = (NotificationsFragment) activity.fragments.get(
                MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT));
        fragment.getView().findViewById(R.id.icon_notifications).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationSettingsActivity.class.getName(), settings.getComponent().getClassName());
        return settings;
    }

    private String guestToken() {
        return app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null);
    }
}
