/*
 * The host's part for the tests and the start command: the stand-in server, the setting that points the app's
 * requests at it, the device id, WorkManager's scheduler (which runs enqueued work at once, as a device with no
 * constraints pending would), the content providers of the manifest (Robolectric starts the application and the
 * activities, but not the providers), and the main looper turned until the app has what it waits for.
 */
package qualebex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.work.testing.WorkManagerTestInitHelper;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

public final class AppHost {

    /** How many guest tokens the app has stored since the server started; the listener is held here, as preferences keep it weakly. */
    private static int guestTokensStored;
    private static SharedPreferences.OnSharedPreferenceChangeListener guestTokenListener;

    /**
     * A new server for each app run; the session singleton of an earlier run is dropped.
     */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty(CoreRest.SERVER_SETTING, server.url());
        QualeBexSession.instance = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a91d07b4e68");
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        startProviders();
        guestTokensStored = 0;
        guestTokenListener = (preferences, key) -> {
            if (QualeBexSession.GUEST_TOKEN_KEY.equals(key) && preferences.getString(key, null) != null) guestTokensStored++;
        };
        RuntimeEnvironment.getApplication().getSharedPreferences("app.preferences", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(guestTokenListener);
        // The app has run before: the first-run onboarding was shown (a test of the first run clears this).
        RuntimeEnvironment.getApplication().getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("SHOWED_ON_BOARDING", true).commit();
        return server;
    }

    /**
     * A returning user: the account signs in on the server, and the app finds it signed in where a sign-in through
     * the app leaves it.
     */
    public static void signIn(StandInServer server, String username) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(QualeBexSession.SESSION_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(QualeBexSession.SESSION_PREFERENCES_USER, server.signedIn(server.accounts.get(username)).toString()).commit();
        QualeBexSession.instance = null;
    }

    private static void startProviders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Signs an account of the server in through the app's own sign screen (e-mail or phone and password), as a user
     * does from "Accedi", once the app has started (the call needs its guest token); the session is then signed in.
     */
    public static void signIn(String username, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra(SignActivity.LOGIN_KEY, true);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        ((EditText) sign.findViewById(R.id.sign_in_email)).setText(username);
        ((EditText) sign.findViewById(R.id.sign_in_password)).setText(password);
        sign.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        idleUntil(sign::isFinishing);
    }

    /**
     * Runs the main looper until every guest token the app asked for has come back and been stored: the app asks for
     * one from each call that finds none, so at its start several may be on their way, and the last one stored is
     * the one its later calls use.
     */
    public static void idleUntilGuestTokensStored(StandInServer server) throws InterruptedException {
        idleUntil(() -> guestTokensStored >= server.requestCount("session/guest"));
    }

    /**
     * Runs the main looper, where the replies are delivered, until the condition holds (ten seconds at most).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in time");
            Thread.sleep(20);
        }
    }
}
