package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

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

    static FeedFragment openFeedTab(MainActivity activity) throws InterruptedException {
        activity.getBottomBarHandler().tabLayout.getTabAt(1).select();
        AppHost.idleUntil(() -> activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT)) != null);
        FeedFragment feed = (FeedFragment) activity.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT));
        AppHost.idleUntil(() -> !feed.loading && feed.adapter.getItemCount() > 0);
        return feed;
    }

    /**
     * Lets the views lay out.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The first view under root whose text is the given one.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedTabListsTheNewsAndPagesOnByOffset() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            FeedFragment feed = openFeedTab(activity);

            assertEquals(3, feed.adapter.getItemCount());
            assertEquals("Lampione spento in piazza", feed.adapter.items.get(0).getTitle());
            frame();
            feed.recyclerView.scrollBy(0, 5000);
            assertTrue(feed.recyclerView.findViewHolderForAdapterPosition(2) instanceof FeedCommentHolder);
            AppHost.idleUntil(() -> !feed.loading && feed.adapter.getItemCount() == 5);
            frame();
            feed.recyclerView.scrollBy(0, 5000);
            AppHost.idleUntil(() -> !feed.hasMore);
            assertEquals(5, feed.adapter.getItemCount());
            assertEquals(3, server.requestCount("subscription/news"));
        }
    }
}
