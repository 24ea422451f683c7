/*
 * Tests the channels search and the filtered event and film lists against the server that AppHost
 * starts for each test, checking both the rows shown and the queries the server received. The
 * h2000dp qualifier gives a 2000dp-tall screen, leaving room for the rows the assertions look for.
 * The channels-tab navigation and the text and tap helpers are shared with ChannelsTest.
 */
package it.qualebex.qualebex;

import static it.qualebex.qualebex.ChannelsTest.openChannelsTab;
import static it.qualebex.qualebex.ChannelsTest.tap;
import static it.qualebex.qualebex.ChannelsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits until the filtered list has answered its calls and shows the text.
     */
    static void waitForList(Activity activity, String text) throws Exception {
        // Advancing the main looper by one second first lets posts delayed up to that long run,
        // and only then does polling for the text begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idleUntil(() -> texts(activity.findViewById(android.R.id.content)).contains(text));
    }

    @Test
    public void canaliSearchListsMatchesAndAFilterKeepsTheWords() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity home = openChannelsTab(server, main);
            assertTrue(home.findViewById(R.id.search_icon).isShown());
            home.findViewById(R.id.search_icon).performClick();
            EditText edit = home.findViewById(R.id.search_edit);
            assertTrue(edit.isShown());
            // A query of only spaces opens no results screen.
            edit.setText("   ");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertNull(shadowOf(home).getNextStartedActivity());
            edit.setText("piazza");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchContentsActivity.class.getName(), open.getComponent().getClassName());

            try (ActivityController<SearchContentsActivity> controller = Robolectric.buildActivity(SearchContentsActivity.class, open).setup()) {
                SearchContentsActivity search = controller.get();
                waitForList(search, "Concerto gratuito in piazza Maggiore stasera");
                assertTrue(texts(search.findViewById(android.R.id.content)).contains("1 risultati per \"piazza\""));
                Map<String, String> asked = server.queries("item/search").get(0);
                assertEquals("piazza", asked.get("q"));
                // The first search sends an empty "filters" parameter.
                assertEquals("", asked.get("filters"));
                // A blank search typed into the results screen's own field is not sent.
                EditText own = search.findViewById(R.id.search_edit);
                own.setText("   ");
                own.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // After a full second of looper time the blank query has still sent no second
                // search, so the count stays at 1.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(1, server.requestCount("item/search"));
                // The text is restored so that the filtered search below is sent with "piazza".
                own.setText("piazza");

                // The filters screen: the news type and every genre ("Tutti i generi", which has no name).
                search.findViewById(R.id.search_filtered_btn).performClick();
                // The filters screen is started for a result. The test builds it itself and hands
                // its result back to the search screen through receiveResult.
                ShadowActivity.IntentForResult choose = shadowOf(search).getNextStartedActivityForResult();
                try (ActivityController<FilterChoiceActivity> chooser = Robolectric.buildActivity(FilterChoiceActivity.class, choose.intent).setup()) {
                    FilterChoiceActivity choice = chooser.get();
                    tap(choice, "Notizie");
                    choice.findViewById(R.id.search_filter_type_clear_btn).performClick();
                    choice.findViewById(R.id.filter_confirm_btn).performClick();
                    shadowOf(search).receiveResult(choose.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
                }
                waitForList(search, "0 risultati per \"piazza\"");
                Map<String, String> filtered = server.queries("item/search").get(1);
                assertEquals("piazza", filtered.get("q"));
                // The type chosen on the filters screen is sent as "news", genres stay empty, and
                // this search finds 0 results.
                assertEquals("news", filtered.get("type"));
                assertEquals("", filtered.get("filters"));
                // The typed query survives the round trip through the filters screen.
                assertEquals("piazza", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
            }
        }
    }

    @Test
    public void eventsAndFilmsChannelsListThroughTheirFilters() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity home = openChannelsTab(server, main);
            // Each row gives the channel label to tap, a title the list must show, and the prefix
            // of the server endpoints it calls.
            for (String[] row : new String[][] {{"Eventi", "Nuovo parcheggio in centro: ecco gli orari", "event"},
                    {"Cinema", "Allerta meteo gialla per temporali domani", "film"}}) {
                Intent open = tap(home, row[0]);
                try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup()) {
                    Activity list = controller.get();
                    assertTrue(list instanceof FilteredActivity);
                    waitForList(list, row[1]);
                    // Each list loads its filters once and asks its list endpoint with date "all".
                    assertEquals(1, server.requestCount(row[2] + "/filters"));
                    assertEquals("all", server.queries(row[2] + "/list").get(0).get("date"));
                }
            }
        }
    }
}
