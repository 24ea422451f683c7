package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.ChannelDetailActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

/**
 * The h2000dp qualifier gives the test screen a height of 2000dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelsTest {

    /**
     * Assigned in startServer before every test and stopped in stopServer. Request counts and
     * queries are read from it during each test.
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

    /**
     * Starts the app and taps the Canali tab; the channels and the featured one are shown.
     */
    static MainActivity openChannelsTab(StandInServer server, ActivityController<MainActivity> controller) throws Exception {
        // The caller has already run setup() on the controller, so the activity is created and
        // resumed.
        MainActivity activity = controller.get();
        // Waits for exactly one app/start request, so that the tab click comes after startup.
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        // Tab index 2 is the Canali tab; the first test confirms this by checking
        // getSelectedIndex() == 2.
        activity.getBottomBarHandler().getTabView(2).performClick();
        // "Quartieri" is one of the channel rows, so seeing it means the channel list has loaded
        // and been bound.
        AppHost.idleUntil(() -> texts(activity.findViewById(android.R.id.content)).contains("Quartieri"));
        return activity;
    }

    /**
     * Collects the texts depth-first, with a parent's text before its children's.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE is dropped together with its whole subtree, so only
        // texts a user could see are returned.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first view in depth-first order whose text equals the given text exactly, or
     * null if there is none. Unlike texts, it ignores visibility.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the row that shows the text; the screen it starts comes back.
     */
    static Intent tap(Activity activity, String text) throws Exception {
        View row = withText(activity.findViewById(android.R.id.content), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The condition is already true, so the call is made only for the idling that AppHost does
        // before it returns.
        AppHost.idleUntil(() -> true);
        // Returns and consumes the next Intent that the activity recorded as started, or null if
        // it recorded none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void channelsTabListsChannelsAndTheFeaturedOneOpensItsArticle() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = openChannelsTab(server, controller);

            List<String> shown = texts(activity.findViewById(android.R.id.content));
            assertTrue(shown.toString(), shown.containsAll(List.of("Canali", "In primo piano", "Cronaca", "Dossier", "Ultime notizie")));
            assertEquals(MainActivity.CurrentFragment.CHANNELS_FRAGMENT, activity.currentFragment);
            assertEquals(2, activity.getBottomBarHandler().getSelectedIndex());

            Intent article = tap(activity, "In primo piano");
            assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
            // 1004 is the item id of the "In primo piano" entry, as the next test's table shows.
            assertTrue(article.toUri(0), article.toUri(0).contains("1004"));
        }
    }

    @Test
    public void featuredRowShowsEveryFeaturedEntryAndEachOpensItsArticle() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = openChannelsTab(server, controller);
            // Adapter position 1 of the channel list holds the featured row, which has its own
            // horizontal list, channel_recycler.
            RecyclerView row = ((RecyclerView) activity.findViewById(R.id.channels_recycler)).findViewHolderForAdapterPosition(1)
                    .itemView.findViewById(R.id.channel_recycler);
            // Each pair is an entry title and the item id that its content_url must end with.
            String[][] entries = {{"In primo piano", "1004"}, {"Speciale teatro", "1003"}};
            for (int i = 0; i < entries.length; i++) {
                String title = entries[i][0];
                row.scrollToPosition(i);
                // The main looper is advanced in 50 ms steps until the scrolled-to entry is bound
                // and its title appears.
                AppHost.idleUntil(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return withText(row, title) != null;
                });
                View view = withText(row, title);
                while (!view.hasOnClickListeners()) view = (View) view.getParent();
                view.performClick();
                Intent open = shadowOf(activity).getNextStartedActivity();
                assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
                // For example, "Speciale teatro" must produce BASE_URL + "item/show?id=1003".
                assertEquals(APICtrl.BASE_URL + "item/show?id=" + entries[i][1], open.getStringExtra("content_url"));
            }
        }
    }

    @Test
    public void channelPagesLoadInOrderWithTheChannelsAdsAndStopAtTheEnd() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Tapping the Cronaca row must record a ChannelActivity intent, which is then built as
            // a separate activity.
            Intent open = tap(openChannelsTab(server, main), "Cronaca");
            assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());

            try (ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, open).setup()) {
                ChannelActivity activity = controller.get();
                for (int page = 1; page <= 3; page++) {
                    // The lambda below needs an effectively final copy of the loop counter.
                    int asked = page;
                    // Advances the main looper by 700 ms before waiting for the page's request.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                    // Pages 1 and 2 count as loaded when currentPage has moved on to the next
                    // page. Page 3 is the last page, and it counts as done when a toast appears
                    // instead.
                    AppHost.idleUntil(() -> server.requestCount("item/list") == asked
                            && (asked < 3 ? activity.currentPage == asked + 1 : ShadowToast.getLatestToast() != null));
                    // The page-th item/list request must carry that page number; for example, the
                    // second request has page=2.
                    assertEquals(String.valueOf(page), server.queries("item/list").get(page - 1).get("page"));
                    // Moves the pager, without animation, to the position equal to the number of
                    // loaded blocks, past the last block. The next iteration then waits for the
                    // following page.
                    activity.pager.setCurrentItem(activity.blocksAdapter.getBlocks().size(), false);
                }
                // Three pages produce four blocks in total.
                assertEquals(4, activity.blocksAdapter.getBlocks().size());
                List<String> adChannels = new ArrayList<>();
                // Keeps only the channel value of the ad requests whose type is channel.
                for (Map<String, String> ads : server.queries("adv/list")) {
                    if ("channel".equals(ads.get("type"))) adChannels.add(ads.get("channel"));
                }
                // One channel ad request per page, each for channel 11.
                assertEquals(List.of("11", "11", "11"), adChannels);
                assertEquals(activity.getString(R.string.load_more_no_more), ShadowToast.getTextOfLatestToast());

                // Back at the end, nothing more is asked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                // A fourth page request would have had time to go out during the 700 ms advance
                // and this idle.
                AppHost.idleUntil(() -> true);
                assertEquals(3, server.requestCount("item/list"));
                assertFalse(activity.blocksAdapter.hasMoreToLoad);
            }
        }
    }

    @Test
    public void dossierAndSubChannelListsShowTheirChannels() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity home = openChannelsTab(server, main);
            // Each entry gives the row to tap on the Canali tab and a child label that the opened
            // list must show.
            for (String[] row : new String[][] {{"Dossier", "Viabilità in città", "channel/dossier"}, {"Quartieri", "Navile", "channel/list"}}) {
                Intent open = tap(home, row[0]);
                assertEquals(ChannelDetailActivity.class.getName(), open.getComponent().getClassName());
                try (ActivityController<ChannelDetailActivity> controller = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup()) {
                    ChannelDetailActivity activity = controller.get();
                    AppHost.idleUntil(() -> texts(activity.findViewById(android.R.id.content)).contains(row[1]));
                    // Once the list is filled, the spinner must be GONE.
                    assertEquals(View.GONE, ((ProgressBar) activity.findViewById(R.id.progress)).getVisibility());

                    Intent channel = tap(activity, row[1]);
                    assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
                }
            }
            // The second channel/list request that the server recorded carries parent=16.
            assertEquals("16", server.queries("channel/list").get(1).get("parent"));
        }
    }

    @Test
    public void aSubChannelListThatCannotLoadStopsItsSpinner() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            Intent open = tap(openChannelsTab(server, main), "Quartieri");
            // The server is stopped before the detail activity exists, so that activity's list
            // request cannot succeed.
            server.stop();
            try (ActivityController<ChannelDetailActivity> controller = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup()) {
                ProgressBar progress = controller.get().findViewById(R.id.progress);
                // Even though the load failed, the spinner must be hidden.
                AppHost.idleUntil(() -> progress.getVisibility() == View.GONE);
                assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) controller.get().findViewById(R.id.channel_detail_recycler))
                        .getAdapter().getItemCount());
            }
        }
    }
}
