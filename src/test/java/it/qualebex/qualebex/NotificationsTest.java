/*
 * Robolectric tests for the notifications tab: the unread badge, the rows and the screens they
 * open, and a list that grows when a NEW_NOTIFICATION broadcast arrives. Most tests also check how
 * calls recover once the server has expired every token. A pull refreshes the session, and later
 * calls carry the new token, both for a guest and for a signed-in user. The push registration
 * moves from the old token to the new one, and a newsletter choice is kept. The helpers share the
 * main looper: openNotificationsTab waits for the six seeded rows, row scrolls a row into view
 * before reading it, and idleUntilDrawn advances 20 ms of frames on each check. pull calls the
 * refresh listener through reflection, and notificationPage sends a notifications call straight
 * through APICtrl with a chosen token.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import com.android.volley.VolleyError;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
public class NotificationsTest {

    /**
     * A new server is started for each test, so the seeded list of six notifications and the
     * request counts start fresh.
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
    public void notificationsTabShowsTheRowsAndTheBadgeAndOpensEachTarget() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // a first start: the badge counts the unread rows, asked once the guest token is there
            TextView badge = activity.getBottomBarHandler().tabLayout.getTabAt(3).getCustomView().findViewById(R.id.notifications_count);
            // The seed has three unread notifications, and no session refresh is needed to load
            // them.
            AppHost.idleUntil(() -> "3".equals(badge.getText().toString()));
            assertEquals(0, server.requestCount("session/refresh"));

            RecyclerView list = openNotificationsTab(activity).recyclerView;
            assertEquals("Concerto gratuito in piazza Maggiore stasera", row(list, 0).titleView.getText().toString());
            // Row 0's background has alpha 0x14 (20 of 255) and row 2's is fully transparent, so
            // the two rows are drawn differently.
            assertEquals(0x14, Color.alpha(((ColorDrawable) row(list, 0).backgroundView.getBackground()).getColor()));
            assertEquals(0, Color.alpha(((ColorDrawable) row(list, 2).backgroundView.getBackground()).getColor()));

            // Rows 0, 4 and 5 open an article, a notification content screen and a public profile;
            // each started Intent is read from the application shadow.
            row(list, 0).itemView.findViewById(R.id.click_view).performClick();
            Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("https://www.news.example/~shared/do/api/mobile-app/item/show?id=1004", article.getStringExtra("content_url"));
            row(list, 4).itemView.findViewById(R.id.click_view).performClick();
            assertEquals(ContentNotificationActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            row(list, 5).itemView.findViewById(R.id.click_view).performClick();
            assertEquals(PublicProfileActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            // The broadcast alone must make the list reload, growing it from six rows to seven
            // with the new one on top.
            server.addNotification("Sciopero dei bus lunedì", false);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("NEW_NOTIFICATION"));
            idleUntilDrawn(() -> list.getAdapter().getItemCount() == 7);
            assertEquals("Sciopero dei bus lunedì", row(list, 0).titleView.getText().toString());
        }
    }

    @Test
    public void aCallSentWithoutATokenIsRetriedWithTheRefreshedOne() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Waiting for app/start first means the app's own start-up calls are done before the
            // token is removed.
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            // before any guest token is stored, a call goes out with an empty one
            activity.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().remove("GUEST_TOKEN").commit();
            // The current guest token is read before the call and read again after it; the two
            // reads may differ.
            JSONObject page = notificationPage(activity, QualeBexSession.getInstance(activity).getGuestToken());

            // The last notification/list request must carry the guest token the session holds
            // after the call, and the page must come back OK.
            assertEquals(QualeBexSession.getInstance(activity).getGuestToken(), server.lastQuery("notification/list").get("token"));
            assertEquals("OK", page.getString("code"));
        }
    }

    @Test
    public void afterTheTokensExpireOnePullShowsTheNewListAndPushMovesToTheNewToken() throws Exception {
        // a guest who turned push on earlier
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written before the activity starts, so the app starts with push already on
        // for the guest.
        app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().putBoolean("NOTIFICATIONS_ENABLED", true).commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            NotificationsFragment fragment = openNotificationsTab(controller.get());
            AppHost.idleUntilGuestTokensStored(server);
            String expired = app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null);

            pullAfterExpiry(fragment);
            String fresh = app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null);
            // The pull after expiry must have stored a new guest token.
            assertNotEquals(expired, fresh);
            // Push moves with the token: the expired token is disabled, the new one is enabled,
            // and the enable call carries the Firebase Messaging token from the shadow.
            AppHost.idleUntil(() -> server.requestCount("push/enable") == 1);
            assertEquals(expired, server.lastQuery("push/disable").get("token"));
            assertEquals(fresh, server.lastQuery("push/enable").get("token"));
            assertEquals(ShadowFirebaseMessaging.token, server.lastQuery("push/enable").get("push_token"));

            // A second pull must send the fresh token directly: one more list call and still only
            // one session/refresh across both pulls.
            int calls = server.requestCount("notification/list");
            pull(fragment.swipeRefreshLayout);
            AppHost.idleUntil(() -> server.requestCount("notification/list") == calls + 1);
            assertEquals(fresh, server.lastQuery("notification/list").get("token"));
            assertEquals(1, server.requestCount("session/refresh"));
        }
    }

    @Test
    public void aSignedInUsersListRecoversAfterTheTokensExpire() throws Exception {
        // The account is created and signed in before the activity starts, so the list is asked
        // with the user's token, not a guest one.
        server.addAccount("marta@example.it", "segreta1", "Marta Rossi");
        AppHost.signIn(server, "marta@example.it");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            NotificationsFragment fragment = openNotificationsTab(controller.get());
            String expired = QualeBexSession.getInstance(controller.get()).getUser().getToken();

            pullAfterExpiry(fragment);
            String fresh = QualeBexSession.getInstance(controller.get()).getUser().getToken();
            assertNotEquals(expired, fresh);
            assertEquals(fresh, server.lastQuery("notification/list").get("token"));
        }
    }

    @Test
    public void aCallThatExpiresAfterAnotherOnesRefreshComesBackWithANewToken() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            NotificationsFragment fragment = openNotificationsTab(activity);
            AppHost.idleUntilGuestTokensStored(server);
            String expired = QualeBexSession.getInstance(activity).getGuestToken();
            pullAfterExpiry(fragment);
            // a second call sent with the old token, whose expiry comes in once the pull has refreshed it
            JSONObject page = notificationPage(activity, expired);

            // The late call still succeeds, carrying the token the session holds after the
            // refresh.
            assertEquals("OK", page.getString("code"));
            assertEquals(QualeBexSession.getInstance(activity).getGuestToken(), server.lastQuery("notification/list").get("token"));
        }
    }

    @Test
    public void aSignedInUsersNewsletterSurvivesAnExpiry() throws Exception {
        AppHost.signIn(server, "marta@example.it");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            NotificationsFragment fragment = openNotificationsTab(controller.get());
            // The bell icon starts the settings screen; its Intent is kept and used to open the
            // screen twice.
            fragment.getView().findViewById(R.id.icon_notifications).performClick();
            Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                // The test waits until the newsletter switch is enabled before toggling it, then
                // waits for one user/newsletter/edit request.
                AppHost.idleUntil(() -> screen.get().newsLetterRow.switchView.isEnabled());
                screen.get().newsLetterRow.switchView.performClick();
                AppHost.idleUntil(() -> server.requestCount("user/newsletter/edit") == 1);
            }

            pullAfterExpiry(fragment);
            try (ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(NotificationSettingsActivity.class, settings).setup()) {
                // The second open makes the second user/newsletter request after the expiry, and
                // the switch must still show the saved choice.
                AppHost.idleUntil(() -> server.requestCount("user/newsletter") == 2 && screen.get().newsLetterRow.switchView.isEnabled());
                assertTrue(screen.get().newsLetterRow.switchView.isChecked());
            }
        }
    }

    /**
     * Selects the notifications tab, waits for its list to lay out rows, and checks the six seeded
     * notifications before returning the fragment.
     */
    private NotificationsFragment openNotificationsTab(MainActivity activity) throws InterruptedException {
        activity.getBottomBarHandler().tabLayout.getTabAt(3).select();
        NotificationsFragment fragment = (NotificationsFragment) activity.fragments.get(
                MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT));
        idleUntilDrawn(() -> fragment.recyclerView.getChildCount() > 0);
        assertEquals(6, fragment.recyclerView.getAdapter().getItemCount());
        return fragment;
    }

    /**
     * Every token expires, a notification arrives, and the user pulls the list: it shows the new row.
     */
    private void pullAfterExpiry(NotificationsFragment fragment) throws Exception {
        // Tokens are expired first so the pull's list call meets an expired token; the added
        // notification then shows the list was really reloaded, seven rows with the new one first.
        server.expireTokens();
        server.addNotification("Sciopero dei bus lunedì", false);
        pull(fragment.swipeRefreshLayout);
        idleUntilDrawn(() -> fragment.recyclerView.getAdapter().getItemCount() == 7);
        assertEquals("Sciopero dei bus lunedì", row(fragment.recyclerView, 0).titleView.getText().toString());
    }

    /**
     * The list's pull to refresh, as the gesture ends it.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly; if no listener was set, the call throws a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static NotificationsAdapter.NotificationsHolder row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled first and the test waits until the holder exists.
        list.scrollToPosition(position);
        idleUntilDrawn(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (NotificationsAdapter.NotificationsHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Like AppHost.idleUntil, with the frames that lay out the list.
     */
    private static void idleUntilDrawn(BooleanSupplier condition) throws InterruptedException {
        AppHost.idleUntil(() -> {
            // Each check advances the main looper by 20 ms, so pending layout frames run before
            // the condition is tested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The first page of notifications, asked with the given token straight through the app's API. */
    private static JSONObject notificationPage(MainActivity activity, String token) throws Exception {
        // A one-element array lets the anonymous listener store the response, since a local
        // variable it captures must stay effectively final.
        JSONObject[] page = new JSONObject[1];
        new APICtrl(activity).getNotifications(0, 10, token, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                page[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        // The method returns once onSuccess has stored a response.
        AppHost.idleUntil(() -> page[0] != null);
        return page[0];
    }
}
