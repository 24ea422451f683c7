/*
 * Robolectric tests of the app's cold start, run against a server that AppHost starts before each
 * test and stops after it. The first test covers a normal start: one start request, a stored guest
 * token, and the home pager with five tabs. The second covers a server-set minimum version, which
 * shows an update dialog whose button closes the app and sends a store intent. The third covers
 * the one-time sign-out for upgrades from old version codes. AppHost.idleUntil keeps the app
 * running until a condition holds, so the checks only run after the asynchronous requests have
 * been answered.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A fresh server per test, so request counts and settings like the minimum version never carry
     * over between tests.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startsWithGuestTokenHandshakeAndShowsMainScreen() throws Exception {
        // The controller is closed at the end of the block, so the activity does not outlive the
        // test.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertTrue(activity.getApplication() instanceof MainAppLauncher);
            // Waits for exactly one start request; a second one would keep the condition false.
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.idleUntil(() -> true);

            // Checks for more than zero guest-session requests, not exactly one, because the test
            // only needs the token to end up saved under GUEST_TOKEN.
            assertTrue(server.requestCount("session/guest") > 0);
            assertNotNull(activity.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null));
            assertTrue(activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.BLOCK_PAGER_FRAGMENT))
                    instanceof BlockHomePagerFragment);
            // Five bottom tabs with the first one selected, and no dialog. The missing dialog is
            // what sets this path apart from the unsupported-version one.
            assertEquals(5, activity.getBottomBarHandler().tabLayout.getTabCount());
            assertEquals(0, activity.getBottomBarHandler().getSelectedIndex());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void unsupportedVersionAsksForTheUpdateAndCloses() throws Exception {
        // Set before the activity is built, so the very first start response already carries a
        // minimum above the installed version.
        server.setMinimumVersion("8.0.0");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The title is compared with the string resource, so the check holds in any locale.
            assertEquals(activity.getString(R.string.start_unsupported_title),
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idleUntil(activity::isFinishing);

            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The data URI must end with id= and this app's package name, which points the store
            // at this app.
            assertTrue(store.getData().toString().endsWith("id=" + activity.getPackageName()));
        }
    }

    @Test
    public void anUpgradeFromBefore84SignsOutOnlyAtItsFirstStart() throws Exception {
        MainAppLauncher app = (MainAppLauncher) RuntimeEnvironment.getApplication();
        // Both stored codes are 80, below 84. commit writes synchronously, so the values are
        // stored before onCreate reads them.
        app.getSharedPreferences("app.version", Context.MODE_PRIVATE).edit().putInt("version.code", 80).putInt("version.code.last", 80).commit();
        AppHost.signIn(server, "marta@example.it");
        // onCreate is called directly on the live application to replay a process start with the
        // prepared preferences. This first call must sign out the session that was just opened.
        app.onCreate();
        assertFalse(QualeBexSession.getInstance(app).isLoggedIn());

        // After signing in again, a second start must keep the session, so the upgrade sign-out
        // happens only once.
        AppHost.signIn(server, "marta@example.it");
        app.onCreate();
        assertTrue(QualeBexSession.getInstance(app).isLoggedIn());
    }
}
