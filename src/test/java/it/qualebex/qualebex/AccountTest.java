package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app and opens the Profilo tab. */
    private MainActivity startOnProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        main.getBottomBarHandler().tabLayout.getTabAt(4).select();
        AppHost.idleUntil(() -> main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT)) != null);
        return main;
    }

    /** The activity that the given one started last, created and resumed. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idleUntil(() -> true);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void emailSignInFromProfileSignsTheUserIn() throws Exception {
        server.addAccount("mario@example.it", "Password1!", "Mario Rossi");
        MainActivity main = startOnProfile();
        SettingsFragment settings = (SettingsFragment) main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT));
        settings.rootView.findViewById(R.id.signIn_button).performClick();

        SignActivity sign = next(main, SignActivity.class);
        type(sign, R.id.sign_in_email, "mario@example.it");
        type(sign, R.id.sign_in_password, "Password1!");
        sign.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        AppHost.idleUntil(sign::isFinishing);

        QualeBexSession session = QualeBexSession.getInstance(main);
        assertTrue(session.isLoggedIn());
        assertEquals("Mario Rossi", session.getUser().getDisplayName());
        assertEquals("e_mail", session.getUser().getType());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
    }
}
