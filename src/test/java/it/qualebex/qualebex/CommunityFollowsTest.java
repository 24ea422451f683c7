/*
 * Robolectric tests of the screens for editing follows, hidden content and the reading zone,
 * checked against the server that AppHost starts before each test. A test may first seed the
 * server's ignore sets. It then sets up MainActivity, signs in, builds the edit activity directly
 * and waits on its adapters before asserting. The tests reuse CommunityFeedTest's findText, frame,
 * openFeedTab and tapText, so their waits and lookups follow those helpers.
 */
package it.qualebex.qualebex;

import static it.qualebex.qualebex.CommunityFeedTest.findText;
import static it.qualebex.qualebex.CommunityFeedTest.frame;
import static it.qualebex.qualebex.CommunityFeedTest.openFeedTab;
import static it.qualebex.qualebex.CommunityFeedTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;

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
public class CommunityFollowsTest {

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
     * Counting rather than finding catches duplicates: a user returned by more than one request
     * and added twice would count 2.
     */
    private static long rowsNamed(List<FeedModel> rows, String name) {
        return rows.stream().filter(row -> name.equals(row.getObject().getName())).count();
    }

    @Test
    public void followListsShowEachUserOnceAndUnfollowAndIgnoreChangeTheRows() throws Exception {
        // Marco follows Giulia (seed) and ignores Sara.
        server.community.ignored.put("2", new LinkedHashSet<>(List.of("3")));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("marco@example.it", "portici");
            EditUserFollowActivity edit = Robolectric.buildActivity(EditUserFollowActivity.class).setup().get();
            // followAdapter is created after searchAdapter, so its null check comes first; both
            // lists must have rows before they are read.
            AppHost.idleUntil(() -> edit.searchAdapter.followAdapter != null && edit.searchAdapter.followAdapter.getItemCount() > 0
                    && edit.searchAdapter.dislikeAdapter.getItemCount() > 0);
            frame();

            List<FeedModel> rows = edit.searchAdapter.followAdapter.items;
            assertEquals(1, rowsNamed(rows, "Giulia Rossi"));
            assertEquals(1, rowsNamed(rows, "Sara Neri"));
            // The follow and suggestion endpoints together are called four times while the lists
            // fill; the split between the two is not checked.
            assertEquals(4, server.requestCount("subscription/user") + server.requestCount("subscription/suggested"));

            // A row is reached through the parent of its name text, so the follow_button found
            // there belongs to that row.
            View giulia = (View) findText(edit.findViewById(R.id.edit_follow_recycler), "Giulia Rossi").getParent();
            TextView follow = giulia.findViewById(R.id.follow_button);
            assertEquals(edit.getString(R.string.unfollow), follow.getText().toString());
            // For a followed user the button reads unfollow. The tap sends subscription/remove,
            // and then the row's model with data id "1" loses isSubscribe.
            follow.performClick();
            AppHost.idleUntil(() -> server.requestCount("subscription/remove") == 1);
            AppHost.idleUntil(() -> !rows.stream().filter(row -> "1".equals(row.getDataId())).findFirst().get().isSubscribe());
            // After two seconds of looper time the row is looked up again, since the rebound list
            // may show it in a different view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            giulia = (View) findText(edit.findViewById(R.id.edit_follow_recycler), "Giulia Rossi").getParent();
            assertEquals(edit.getString(R.string.follow), giulia.<TextView>findViewById(R.id.follow_button).getText().toString());

            // The ignored user sits in the lower list; its ignore button removes them from both
            // the adapter and the server's ignore set.
            View sara = (View) findText(edit.findViewById(R.id.edit_unfollow_recycler), "Sara Neri").getParent();
            assertEquals(1, edit.searchAdapter.dislikeAdapter.getItemCount());
            ((TextView) sara.findViewById(R.id.ignore_button)).performClick();
            AppHost.idleUntil(() -> edit.searchAdapter.dislikeAdapter.getItemCount() == 0);
            assertFalse(server.community.ignored.get("2").contains("3"));
        }
    }

    @Test
    public void followedUsersFillWhenTheRepliesComeBeforeThePages() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("marco@example.it", "portici");
            // The server answers before the screen's first frame makes the pages.
            ActivityController<EditUserFollowActivity> screen = Robolectric.buildActivity(EditUserFollowActivity.class)
                    .create().start().postCreate(null).resume();
            // Thread.sleep waits in real time while the looper stays paused, so replies can come
            // in meanwhile. idle() then runs what they posted, all before visible() gives the
            // screen its first frame.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            EditUserFollowActivity edit = screen.visible().get();
            // The followed list must still fill once visible() has made the pages, so the reply
            // that came earlier is not lost.
            AppHost.idleUntil(() -> edit.searchAdapter.followAdapter.getItemCount() > 0);
            frame();
            assertNotNull(findText(edit.findViewById(R.id.edit_follow_recycler), "Giulia Rossi"));
        }
    }

    @Test
    public void hiddenContentListsTheDislikesThenTheIgnoredUserWhicheverComesFirst() throws Exception {
        // Marco ignores Sara; the five editorial choices are his dislikes.
        server.community.ignored.put("2", new LinkedHashSet<>(List.of("3")));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("marco@example.it", "portici");
            EditFollowActivity hidden = Robolectric.buildActivity(EditFollowActivity.class).setup().get();
            tapText(hidden.findViewById(R.id.activity_edit_container), "Argomenti seguiti");
            EditFollowFragment edit = (EditFollowFragment) hidden.currentFragment;
            // Six rows: the five dislikes plus the one ignored user named in the comment above.
            AppHost.idleUntil(() -> edit.searchAdapter != null && edit.searchAdapter.dislikeAdapter != null
                    && edit.searchAdapter.dislikeAdapter.getItemCount() == 6);
            frame();
            RecyclerView list = hidden.findViewById(R.id.edit_unfollow_recycler);
            // The search field sits two levels above the list, in the same container.
            EditText search = ((View) list.getParent().getParent()).findViewById(R.id.search_edit);
            // The search leaves one kind of row, as the list stands when that reply comes first; clearing it
            // brings the other kind in around the rows laid out, as when that reply comes second.
            for (String only : new String[] {"Sara Neri", "Cronaca"}) {
                search.setText(only);
                frame();
                // The filter leaves exactly one row laid out.
                assertEquals(1, list.getChildCount());
                assertNotNull(findText(list, only));
                search.setText("");
                frame();
                // After clearing, the first row is the Cronaca dislike, so dislikes lead.
                // Scrolling to position 5, the sixth and last row, must show the ignored user
                // there in both passes of the loop.
                assertEquals("Cronaca", ((TextView) list.getChildAt(0).findViewById(R.id.dislike_title)).getText().toString());
                list.scrollToPosition(5);
                frame();
                assertNotNull(findText(list, "Sara Neri"));
            }
        }
    }

    @Test
    public void aPickedZoneIsCheckedNextTimeAndTheFeedShowsIt() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            EditZoneActivity zones = Robolectric.buildActivity(EditZoneActivity.class).setup().get();
            // Two zones are offered. The tap picks one and finish ends that screen, so the second
            // instance below has to read the stored choice.
            AppHost.idleUntil(() -> zones.optionsAdapter.getItemCount() == 2);
            frame();
            tapText(zones.recyclerView, "Italia");
            zones.finish();

            EditZoneActivity again = Robolectric.buildActivity(EditZoneActivity.class).setup().get();
            AppHost.idleUntil(() -> again.optionsAdapter.getItemCount() == 2);
            // Each option must be checked exactly when its title is the picked one, so a second
            // checked option fails too.
            for (SubscriptionOption option : again.optionsAdapter.options)
                assertEquals("Italia".equals(option.getTitle()), option.isChecked());

            // The feed then holds a single item, from the picked zone.
            FeedFragment feed = openFeedTab(activity);
            assertEquals(1, feed.adapter.getItemCount());
            assertEquals("Treni regionali sempre in ritardo", feed.adapter.items.get(0).getTitle());
        }
    }
}
