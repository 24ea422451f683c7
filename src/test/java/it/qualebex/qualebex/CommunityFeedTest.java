/*
 * Robolectric tests that drive MainActivity's feed tab against the server from
 * AppHost.startServer, which is started before each test and stopped after it. Each test waits for
 * one app/start request and reaches the feed. It then asserts both on the adapter and on the
 * server's request counts and community records. The other Community test classes import the
 * static helpers openFeedTab, frame, findText and tapText, so changing their waits or lookups
 * changes those tests too.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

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
     * Selects the second bottom tab and waits for MainActivity to register the feed fragment, then
     * for that fragment to stop loading with at least one item. Callers that need an exact count
     * still wait for it themselves.
     */
    static FeedFragment openFeedTab(MainActivity activity) throws InterruptedException {
        activity.getBottomBarHandler().tabLayout.getTabAt(1).select();
        // The map entry appears only once the tab switch has been processed, so it is polled
        // rather than read once.
        AppHost.idleUntil(() -> activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT)) != null);
        FeedFragment feed = (FeedFragment) activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT));
        AppHost.idleUntil(() -> !feed.loading && feed.adapter.getItemCount() > 0);
        return feed;
    }

    /**
     * Lets the views lay out.
     */
    static void frame() {
        // Running 100 ms of the paused main looper lets posted layout work finish, so view holders
        // can then be fetched by adapter position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The first view under root whose text is the given one.
     */
    static View findText(View root, String text) {
        // The search is depth-first in child order, so the first match in that order wins.
        // contentEquals compares characters, so styled text with the same characters matches too,
        // and null means nothing matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the row or button that shows the text.
     */
    static void tapText(View root, String text) {
        // The matched label is often a plain TextView, so the loop below climbs to the nearest
        // parent with a click listener and clicks that one. A missing text leaves view null and
        // fails the test at this point.
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void feedTabListsTheNewsAndPagesOnByOffset() throws Exception {
        // Closing the controller at the end of the block tears the activity down even when an
        // assertion fails.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            FeedFragment feed = openFeedTab(activity);

            assertEquals(3, feed.adapter.getItemCount());
            assertEquals("Lampione spento in piazza", feed.adapter.items.get(0).getTitle());
            frame();
            // Scrolling past the end binds the last row, which must be a comment holder at
            // position 2, and makes the list ask for the next page; that page brings the total to
            // five.
            feed.recyclerView.scrollBy(0, 5000);
            assertTrue(feed.recyclerView.findViewHolderForAdapterPosition(2) instanceof FeedCommentHolder);
            AppHost.idleUntil(() -> !feed.loading && feed.adapter.getItemCount() == 5);
            frame();
            feed.recyclerView.scrollBy(0, 5000);
            // The second scroll asks again, and that reply ends paging without adding rows. The
            // count stays at five after three subscription/news requests: first page, second page,
            // empty last page.
            AppHost.idleUntil(() -> !feed.hasMore);
            assertEquals(5, feed.adapter.getItemCount());
            assertEquals(3, server.requestCount("subscription/news"));
        }
    }

    @Test
    public void modificaOpensTheZoneAndFollowsChoice() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            FeedFragment feed = openFeedTab(activity);
            // Robolectric records started activities rather than launching them, so the target is
            // read from the shadow's next started intent.
            feed.getView().findViewById(R.id.feed_toolbar_desc).performClick();
            assertEquals(EditZoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sheetReportSendsItemReportOnTheItemsSiteAndToasts() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            FeedFragment feed = openFeedTab(activity);
            frame();

            // The first row's top menu opens the feed's bottom sheet; frame lays the sheet out
            // before its rows are searched.
            feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profile_top_menu).performClick();
            frame();
            assertTrue(feed.feedSheetDialog.isOpened());
            // Report is found by its localized label, so the lookup follows the string resource,
            // not a view id.
            tapText(feed.feedSheetDialog.container, activity.getString(R.string.feed_report));
            AppHost.idleUntil(() -> server.community.reports.size() == 1);
            AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);

            JSONObject report = server.community.reports.get(0);
            // The stored report carries the item's id and the domain of that item's site.
            assertEquals("5005", report.getString("id"));
            assertEquals("www.news.example", report.getString("domain"));
            assertEquals(activity.getString(R.string.feed_report_sent), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void firstVisitRunsTheWizardAndTheFeedShowsWhatWasPicked() throws Exception {
        server.addAccount("anna@example.it", "Password1!", "Anna Verdi");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("anna@example.it", "Password1!");
            activity.getBottomBarHandler().tabLayout.getTabAt(1).select();

            // Both the welcome request and the showFeedWizard flag are awaited before the next
            // started intent is read as the wizard's.
            AppHost.idleUntil(() -> server.requestCount("subscription/welcome") == 1 && MainAppLauncher.showFeedWizard);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(FeedWizardActivity.class.getName(), started.getComponent().getClassName());
            FeedWizardActivity wizard = Robolectric.buildActivity(FeedWizardActivity.class, started).setup().get();
            AppHost.idleUntil(() -> wizard.feedAdapter.getItemCount() > 1);
            frame();
            // Continue stays disabled until one author in the list is followed.
            assertFalse(wizard.continueButton.isEnabled());

            View row = findText(wizard.feedListView, "Giulia Rossi");
            ((View) row.getParent()).findViewById(R.id.follow_button).performClick();
            assertTrue(wizard.continueButton.isEnabled());
            wizard.continueButton.performClick();
            AppHost.idleUntil(() -> server.requestCount("subscription/wizard/complete") == 1 && wizard.isFinishing());

            // Pausing and resuming makes the feed load again, which is the second
            // subscription/news request. Every item that load returns is by the author just
            // followed.
            controller.pause().resume();
            FeedFragment feed = (FeedFragment) activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT));
            AppHost.idleUntil(() -> !feed.loading && server.requestCount("subscription/news") == 2);
            assertEquals(2, feed.adapter.getItemCount());
            for (FeedModel item : feed.adapter.items) assertEquals("Giulia Rossi", item.getUser().getName());
        }
    }

    @Test
    public void blockingTheAuthorOnTheItemsScreenClosesItAndTakesTheirCardsOffTheFeed() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("marco@example.it", "portici");
            FeedFragment feed = openFeedTab(activity);
            AppHost.idleUntil(() -> feed.adapter.getItemCount() == 2);
            frame();
            feed.recyclerView.scrollBy(0, 5000);
            feed.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

            ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            // Waits for the item's page to bind, shown by the text "80" the test expects there,
            // before the page's menu is searched.
            ArticleTest.until(() -> content.adapter != null && findText(content.verticalPager, "80") != null);
            ArticleTest.until(() -> content.verticalPager.findViewById(R.id.profile_top_menu) != null);
            content.verticalPager.findViewById(R.id.profile_top_menu).performClick();
            frame();
            tapText(content.feedSheetDialog.container, content.getString(R.string.block_user));
            AppHost.idleUntil(content::isFinishing);

            // The signed-in account's ignore set (key "2") now holds author "1". The feed behind
            // the finished screen has dropped every card by that author.
            assertTrue(server.community.ignored.get("2").contains("1"));
            assertEquals(0, feed.adapter.getItemCount());
        }
    }
}
