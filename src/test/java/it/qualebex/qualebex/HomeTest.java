/*
 * Robolectric tests of the home tab. They cover its vertical pager of blocks, skeleton pages that
 * load more, the vertical video block, error and refresh handling, the latest page, first-run
 * tooltips, the feed walkthrough and repeated taps on the home tab. startHome resets the tooltip
 * flags, starts the server and sets up MainActivity. It then waits until the home's first pager
 * has blocks and keeps that pager in localHome for every test; stop closes the activity and the
 * server. The helpers turn pager positions and hand-bound rows into views or values the tests can
 * assert on.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.FilterResultCallback;
import app.qualebex.listeners.ScrollListener;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VerticalVideoFullScreenActivity;
import it.qualebex.qualebex.ui.adapters.LatestViewHolder;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.InfographicGalleryFragment;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.network.uielements.VolleyUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.TreeMap;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    /**
     * home is the home tab's fragment from MainActivity's map. localHome is its adapter's
     * firstPager, the pager most tests drive and assert on.
     */
    private BlockHomePagerFragment home;
    private BlockPagerFragment localHome;

    @Before
    public void startHome() throws Exception {
        server = AppHost.startServer();
        // Each test is a new run of the app, whose tooltips have not been shown yet.
        FeatureDiscovery.homeTooltipShown = false;
        FeatureDiscovery.dialogTooltipShown = false;
        // The activity is set up only after the flags are reset, so its first home may show the
        // tooltip.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = (BlockHomePagerFragment) controller.get().fragments
                .get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.BLOCK_PAGER_FRAGMENT));
        // Each check guards the next against null: first the adapter, then the first pager's block
        // adapter, then at least one block.
        AppHost.idleUntil(() -> home.adapter != null && home.adapter.firstPager.blocksAdapter != null
                && home.adapter.firstPager.isNotEmpty());
        localHome = home.adapter.firstPager;
    }

    @After
    public void stop() {
        controller.close();
        server.stop();
    }

    private BlockFragment shownBlock() throws InterruptedException {
        // The fragment for the current item exists only after the pager has built it, so
        // fragmentsByPosition is polled for it.
        AppHost.idleUntil(() -> localHome.blocksAdapter.fragmentsByPosition.get(localHome.blocksView.getCurrentItem()) != null);
        return (BlockFragment) localHome.blocksAdapter.fragmentsByPosition.get(localHome.blocksView.getCurrentItem());
    }

    @Test
    public void homeTabShowsTheFirstBlockAndATapOpensItsArticle() throws Exception {
        View block = shownBlock().getView();
        TextView title = block.findViewById(R.id.title);
        assertEquals("Concerto gratuito in piazza Maggiore stasera", title.getText().toString());

        block.performClick();
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://www.news.example/~shared/do/api/mobile-app/item/show?id=1004", article.getStringExtra("content_url"));
    }

    @Test
    public void skeletonPageLoadsTheNextPageWithItsInfoCarousel() throws Exception {
        // Showing page 2 and running a second of looper time makes it load the next page. The
        // adapter then holds four blocks, and page 3 is the info carousel.
        localHome.blocksView.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idleUntil(() -> localHome.blocksAdapter.getBlocks().size() == 4);

        localHome.blocksView.setCurrentItem(3, false);
        BlockFragment carousel = shownBlock();
        assertTrue(carousel instanceof InfographicGalleryFragment);
        assertTrue(shows(carousel.getView(), "Chiusura della tangenziale nel fine settimana"));
        // The carousel's more button opens MainActivity's bottom content sheet with the details
        // text.
        carousel.requireView().findViewById(R.id.block_info_more).performClick();
        assertTrue(controller.get().getBottomContentSheetDialog().isOpened());
        assertEquals("Chiusura della tangenziale nel fine settimana: i dettagli",
                controller.get().getBottomContentSheetDialog().contentView.getText().toString());
    }

    /** The vertical-video block, the home's last, reached page by page. */
    private View videoBlock() throws InterruptedException {
        // page takes 2 and then 4. Each time, the pager moves there and the block count must pass
        // that index before the loop goes on. skeleton is an effectively final copy that the
        // lambda can capture.
        for (int page = 2; page <= 4; page += 2) {
            localHome.blocksView.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int skeleton = page;
            AppHost.idleUntil(() -> localHome.blocksAdapter.getBlocks().size() > skeleton);
        }
        return shownBlock().requireView();
    }

    @Test
    public void verticalVideoBlockPlaysItsVideoFullScreen() throws Exception {
        // The fullscreen button starts VerticalVideoFullScreenActivity; once built from that
        // intent, the player holds the video URL asserted below.
        videoBlock().findViewById(R.id.fullscreen_btn_container).performClick();
        Intent fullScreen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VerticalVideoFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());

        VerticalVideoFullScreenActivity player = Robolectric.buildActivity(VerticalVideoFullScreenActivity.class, fullScreen).setup().get();
        assertEquals("https://www.news.example/~media/sd_concerto.mp4", player.videoUrl);
    }

    @Test
    public void verticalVideoCommentSheetOffersTheReportOnANormalScreen() throws Exception {
        server.addAccount("lettore@example.it", "segreta", "Luca Neri");
        AppHost.signIn("lettore@example.it", "segreta");
        videoBlock().findViewById(R.id.comment_btn).performClick();
        BottomCommentSheetDialog sheet = controller.get().commentSheetDialog;
        // The sheet must be open, with an adapter whose first load has finished, before the
        // comment is typed.
        AppHost.idleUntil(() -> sheet.isOpened() && sheet.getAdapter() != null && !sheet.getAdapter().initialLoad);
        sheet.commentInput.setText("Ci sarò anche io.");
        ((View) sheet.commentInput.getParent()).findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> sheet.getAdapter().presenter.getCount() == 1);

        // Row 1 is created and bound by hand, so the report button check does not depend on what
        // the list lays out.
        RecyclerView.ViewHolder row = sheet.getAdapter().createViewHolder(sheet.recyclerView, sheet.getAdapter().getItemViewType(1));
        sheet.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.comment_report_btn).getVisibility());
    }

    @Test
    public void homeThatCannotLoadShowsTheErrorWithoutTheEmptyText() throws Exception {
        // With the server stopped, the refresh must fail. The empty text stays hidden both as the
        // refresh starts and after loading ends, when the error view shows instead.
        server.stop();
        new FilterResultCallback(localHome, 26).onRefresh();
        assertEquals(View.GONE, localHome.emptyView.getVisibility());
        AppHost.idleUntil(() -> !localHome.loading);

        assertEquals(View.VISIBLE, localHome.errorView.getVisibility());
        assertEquals(View.GONE, localHome.emptyView.getVisibility());
    }

    @Test
    public void oneRefreshSendsOneRequestAndLeavesOnePage() throws Exception {
        // The second pager also loads; letting it finish keeps its requests out of the baseline
        // count.
        BlockPagerFragment todayHome = home.adapter.secondPager;
        AppHost.idleUntil(() -> todayHome.isNotEmpty() && !todayHome.loading);
        int homeRequests = server.requestCount("");
        localHome.blocksView.setCurrentItem(1, false);
        AppHost.idleUntil(() -> true);

        new FilterResultCallback(localHome, 26).onRefresh();
        // Looper time is run twice with waits in between, so a duplicate refresh would show up as
        // an extra request or an extra page before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.idleUntil(() -> localHome.isNotEmpty() && !localHome.loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.idleUntil(() -> !localHome.loading);

        assertEquals(homeRequests + 1, server.requestCount(""));
        assertEquals(2, localHome.blocksAdapter.getBlocks().size());
    }

    private static boolean shows(View view, String text) {
        // Unlike findText, only views that are shown count, and they are compared by equals on the
        // string form.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void latestPageShowsTodayOfBothSitesPagesBackAndStillRefreshesAfterDayEight() throws Exception {
        home.pager.setCurrentItem(BlockHomePagerFragment.LATEST_PAGE, false);
        BlockHomeLatestFragment latest = home.adapter.latestFragment;
        // The page is ready once dayOffset is 1 and loading has stopped.
        AppHost.idleUntil(() -> latest.dayOffset == 1 && !latest.loading);
        // The seed articles of StandInServer dated today (seconds old), with the site that each row names.
        Map<String, String> today = new TreeMap<>();
        for (Object[] seed : new Object[][] {{"Concerto gratuito in piazza Maggiore stasera", 1200, "RiverPost"},
                {"Allerta meteo gialla per temporali domani", 3 * 3600, "RiverPost"},
                {"Il governo approva la manovra", 5 * 3600, "Today"}, {"Sciopero nazionale dei treni venerdì", 1800, "Today"}}) {
            // A seed counts as today only if now minus its age falls on today's date. At 02:00,
            // for example, the seeds 3 h and 5 h old fall on yesterday and drop out of the
            // expected map.
            if (LocalDateTime.now().minusSeconds((Integer) seed[1]).toLocalDate().equals(LocalDate.now())) today.put((String) seed[0], (String) seed[2]);
        }
        // The TreeMap comparison ignores row order and checks each title against its site.
        assertEquals(today, rows(latest.recyclerView));

        int requests = server.requestCount("");
        // One scroll to the end costs two requests and brings in the next day's rows.
        scrollToTheEnd(latest);
        assertEquals(requests + 2, server.requestCount(""));
        assertTrue(latest.adapter.todayChannels.stream().anyMatch(row -> "Nuovo parcheggio in centro: ecco gli orari".equals(((Channel) row).getTitle())));

        // Days 2 to 8 are scrolled in turn, after which dataIntervalLocked is set. A refresh must
        // still send two requests and bring back exactly today's rows.
        for (int day = 2; day <= 8; day++) scrollToTheEnd(latest);
        assertTrue(latest.dataIntervalLocked);
        requests = server.requestCount("");
        new FilterResultCallback(latest, 25).onRefresh();
        AppHost.idleUntil(() -> !latest.loading);
        assertEquals(requests + 2, server.requestCount(""));
        assertEquals(today, rows(latest.recyclerView));
    }

    private static void scrollToTheEnd(BlockHomeLatestFragment latest) throws InterruptedException {
        // Scrolls to the last row and lays out for 100 ms. It then calls a new ScrollListener's
        // onScrolled with dy 10, as a downward scroll would, and waits until the load ends.
        latest.recyclerView.scrollToPosition(latest.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        new ScrollListener(latest).onScrolled(latest.recyclerView, 0, 10);
        AppHost.idleUntil(() -> !latest.loading);
    }

    /** The latest rows as the list binds them: title and the site named in the row's info line. */
    private static Map<String, String> rows(RecyclerView list) {
        Map<String, String> rows = new TreeMap<>();
        // Index 0 is skipped. Every later item is created as view type 0 and bound by hand, so
        // rows are read whether or not they are laid out.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            LatestViewHolder row = (LatestViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            String info = row.infoTitleView.getText().toString();
            // The site is the text after the last space of the info line, so a site name
            // containing a space yields only its last word.
            rows.put(row.titleView.getText().toString(), info.substring(info.lastIndexOf(' ') + 1));
        }
        return rows;
    }

    @Test
    public void firstHomeShowsTheSaveTooltipOnItsHeadline() throws Exception {
        // The tooltip is a popup window that is showing, and HOME_TOOLTIP is recorded in the
        // preferences.
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(FeatureDiscovery.hasFeature(new PreferencesCtrl((VolleyUi) controller.get()), FeatureDiscovery.HOME_TOOLTIP));
    }

    @Test
    public void dragToABlockWithAFooterShowsTheSaveTooltipOnce() throws Exception {
        // A fake drag of 80% of the pager's height moves it to block 1. Two seconds of looper time
        // let it settle, after which DIALOG_TOOLTIP is recorded.
        localHome.blocksView.beginFakeDrag();
        localHome.blocksView.fakeDragBy(-localHome.blocksView.getHeight() * 0.8f);
        localHome.blocksView.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, localHome.blocksView.getCurrentItem());
        assertTrue(FeatureDiscovery.hasFeature(new PreferencesCtrl((VolleyUi) controller.get()), FeatureDiscovery.DIALOG_TOOLTIP));
    }

    @Test
    public void firstFeedVisitWalksThroughBothSteps() throws Exception {
        MainActivity activity = controller.get();
        activity.getBottomBarHandler().tabLayout.getTabAt(1).select();
        // walkthroughStep returns null until a dialog view exists, so the wait holds until "1 / 2"
        // is on screen; a click on it moves to "2 / 2".
        AppHost.idleUntil(() -> "1 / 2".equals(walkthroughStep(activity)));

        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WalkthroughDialog)
                .findFirst().get().getView().performClick();
        AppHost.idleUntil(() -> "2 / 2".equals(walkthroughStep(activity)));
        PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) activity);
        // By step two both walkthrough flags are already stored.
        assertTrue(prefs.getSharedPreferences().getBoolean("WALKTHROUGH_TOP_FEED", false));
        assertTrue(prefs.getSharedPreferences().getBoolean("WALKTHROUGH_BOTTOM_FEED", false));
    }

    @Test
    public void afterAnotherTabASecondHomeTapGoesBackToTheFirstBlockAndAThirdReloadsIt() throws Exception {
        MainActivity activity = controller.get();
        activity.getBottomBarHandler().tabLayout.getTabAt(1).select();
        AppHost.idleUntil(() -> true);
        activity.getBottomBarHandler().tabLayout.getTabAt(0).select();
        // Home must be resumed and idle before its pager moves to block 1.
        AppHost.idleUntil(() -> localHome.isResumed() && !localHome.loading);
        localHome.blocksView.setCurrentItem(1, false);
        AppHost.idleUntil(() -> true);

        // A tap on the already selected home tab returns to block 0 without a request. The next
        // tap reloads, adding exactly one request.
        activity.getBottomBarHandler().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, localHome.blocksView.getCurrentItem());
        int homeRequests = server.requestCount("");
        activity.getBottomBarHandler().tabLayout.getTabAt(0).select();
        AppHost.idleUntil(() -> !localHome.loading);
        assertEquals(homeRequests + 1, server.requestCount(""));
    }

    @Test
    public void afterTheFeedWalkthroughTheHomeTakesInputAgain() throws Exception {
        // Runs the walkthrough test to reach step two, then clicks the dialog once more.
        firstFeedVisitWalksThroughBothSteps();
        MainActivity activity = controller.get();
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WalkthroughDialog)
                .findFirst().get().getView().performClick();
        activity.getBottomBarHandler().tabLayout.getTabAt(0).select();
        AppHost.idleUntil(() -> localHome.isResumed());

        assertTrue(localHome.blocksView.isUserInputEnabled());
    }

    /** The step count of the walkthrough step shown, or null. */
    private static String walkthroughStep(MainActivity activity) {
        // A WalkthroughDialog without a view yet is passed over, so null means no step is on
        // screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalkthroughDialog && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.walkthrough_info)).getText().toString();
            }
        }
        return null;
    }
}
