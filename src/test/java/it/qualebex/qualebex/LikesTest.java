package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikeFetchResponse;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
 * The h4000dp qualifier gives a very tall screen, so more rows of each list fit and can be laid
 * out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class LikesTest {

    private StandInServer server;
    /**
     * One main screen is shared by all steps of a test; it is closed in stopApp before the server
     * stops.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        server = AppHost.startServer();
        server.addAccount("lettore@example.it", "segreta", "Luca Neri");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait makes every test start after the app's single app/start request has been
        // answered.
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
    }

    @After
    public void stopApp() {
        main.close();
        server.stop();
    }

    /** Opens the Profilo tab and taps one of its rows; the screen that the row starts is built. */
    private <T extends Activity> T openFromProfile(int row, Class<T> screen) throws Exception {
        // Tab 4 is Profilo. The wait lets the settings fragment appear in the main screen's
        // fragments map before it is cast and its row clicked.
        main.get().getBottomBarHandler().tabLayout.getTabAt(4).select();
        AppHost.idleUntil(() -> main.get().fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT)) != null);
        SettingsFragment settings = (SettingsFragment) main.get().fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT));
        settings.requireView().findViewById(row).performClick();
        // Robolectric records started activities without launching them, so the intent is read
        // back, its target checked, and the screen built by hand from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring at an exact 1080x5000 and laying out makes the RecyclerView bind its visible
        // rows; a position that has not been bound gives a null holder and the itemView access
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedContentsListWhatTheUserBookmarked() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        List<String> saved = new ArrayList<>();
        CoreController.ParsedResponse<String> done = new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String description) {
                saved.add(description);
            }

            @Override
            public void onError(String error) {
            }
        };
        // Bookmarks are added straight through LikeCtrl, "1003" on DOMAIN and "2001" on
        // TODAY_DOMAIN. The second add waits for the first success, so the order is fixed. onError
        // is empty, so a failed add shows up only as an unmet wait.
        new LikeCtrl(main.get()).addLike("1003", APICtrl.DOMAIN, done);
        AppHost.idleUntil(() -> saved.size() == 1);
        new LikeCtrl(main.get()).addLike("2001", APICtrl.TODAY_DOMAIN, done);
        AppHost.idleUntil(() -> saved.size() == 2);

        BookmarksActivity bookmarks = openFromProfile(R.id.row_saved_contents, BookmarksActivity.class);
        // Two entries, one from each domain, means the saved list gathers bookmarks from both.
        AppHost.idleUntil(() -> bookmarks.bookmarks.size() == 2);

        RecyclerView list = bookmarks.findViewById(R.id.bookmarks_recycler);
        assertEquals("Allerta meteo gialla per temporali domani", ((TextView) row(list, 0).findViewById(R.id.bookmark_title)).getText().toString());
        assertEquals("Il governo approva la manovra", ((TextView) row(list, 1).findViewById(R.id.bookmark_title)).getText().toString());
        // With entries present, the empty-state view must be hidden.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.bookmarks_empty).getVisibility());
    }

    /** The article's footer "Non mi interessa" opens its dislikes. */
    private DislikeActivity openDislikes(ContentActivity article) throws Exception {
        // The wait for two rows makes sure the dislike list has loaded before a test touches its
        // switches.
        article.findViewById(R.id.visibility_btn).performClick();
        DislikeActivity dislikes = Robolectric.buildActivity(DislikeActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        AppHost.idleUntil(() -> dislikes.adapter.getItemCount() == 2);
        return dislikes;
    }

    @Test
    public void switchingOneDislikeSendsOnlyThatRowAndCloses() throws Exception {
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        // Signing in after opening the article means the dislike screen loads and saves as the
        // signed-in user.
        AppHost.signIn("lettore@example.it", "segreta");
        DislikeActivity dislikes = openDislikes(article);

        ((SwitchCompat) row(dislikes.recycler, 1).findViewById(R.id.dislike_switch)).setChecked(true);
        // Only row 1 changed, so saving must send exactly one add and no remove, and then the
        // screen finishes.
        dislikes.findViewById(R.id.save_button).performClick();
        AppHost.idleUntil(dislikes::isFinishing);
        assertEquals(1, server.requestCount("dislike/add"));
        assertEquals(0, server.requestCount("dislike/remove"));

        // The second screen reads the state back: row 1 is now on and row 0 stays off.
        DislikeActivity again = openDislikes(article);
        assertTrue(((SwitchCompat) row(again.recycler, 1).findViewById(R.id.dislike_switch)).isChecked());
        assertFalse(((SwitchCompat) row(again.recycler, 0).findViewById(R.id.dislike_switch)).isChecked());
    }

    @Test
    public void dislikesThatFailToLoadStopTheSpinner() throws Exception {
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        // Waiting for the count "3" lets the article finish loading before the server goes away,
        // so only the dislike request fails.
        ArticleTest.until(() -> likeCount(article).equals("3"));
        server.stop();
        article.findViewById(R.id.visibility_btn).performClick();
        DislikeActivity dislikes = Robolectric.buildActivity(DislikeActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.get().getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        // The spinner must be hidden on failure as well as on success.
        assertEquals(View.GONE, dislikes.progressView.getVisibility());
    }

    /** The start of the signed-in app opens the editorial screen. */
    private EditorialPrefsActivity openEditorial(MainActivity start) throws Exception {
        // The signed-in main screen's first started activity must be the editorial screen; the
        // wait covers its adapter being set after loading.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(EditorialPrefsActivity.class.getName(), intent.getComponent().getClassName());
        EditorialPrefsActivity editorial = Robolectric.buildActivity(EditorialPrefsActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> editorial.editorialAdapter != null);
        return editorial;
    }

    @Test
    public void signedInStartsAskTheEditorialChoicesUntilNotShownAnymore() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        // One signed-in start per label: the skip text reads "Non ora" on the first two starts and
        // "Non mostrare più" on the third. Each tap must finish the screen. After the third tap, a
        // fourth start opens nothing.
        for (String label : new String[] {"Non ora", "Non ora", "Non mostrare più"}) {
            EditorialPrefsActivity editorial = openEditorial(Robolectric.buildActivity(MainActivity.class).setup().get());
            TextView skip = editorial.findViewById(R.id.editContinueTv);
            assertEquals(label, skip.getText().toString());
            skip.performClick();
            assertTrue(editorial.isFinishing());
        }
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aMainScreenMadeAgainAfterNotNowOpensNoEditorialScreen() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        try (ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup()) {
            openEditorial(start.get()).findViewById(R.id.editContinueTv).performClick();
            // The main screen is recreated after "Non ora"; the new instance must not ask again.
            start.recreate();
            assertNull(shadowOf(start.get()).getNextStartedActivity());
        }
    }

    @Test
    public void editorialScreenShowsTheSavedChoicesSelected() throws Exception {
        // The article's "Non mi interessa" hides its category Cronaca, the first editorial choice.
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        AppHost.signIn("lettore@example.it", "segreta");
        DislikeActivity dislikes = openDislikes(article);
        ((SwitchCompat) row(dislikes.recycler, 1).findViewById(R.id.dislike_switch)).setChecked(true);
        dislikes.findViewById(R.id.save_button).performClick();
        AppHost.idleUntil(dislikes::isFinishing);

        EditorialPrefsActivity editorial = openEditorial(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 0 (Cronaca, hidden by the save above) shows its check and row 1 does not.
        assertEquals(View.VISIBLE, row(editorial.prefsRecycler, 0).findViewById(R.id.filter_type_check).getVisibility());
        assertEquals(View.GONE, row(editorial.prefsRecycler, 1).findViewById(R.id.filter_type_check).getVisibility());
        // Tapping both flips them: row 0 off and row 1 on. So saving adds one remove and one add,
        // and the earlier dislike save brings the add total to 2.
        row(editorial.prefsRecycler, 0).performClick();
        row(editorial.prefsRecycler, 1).performClick();
        editorial.selectedTextView.performClick();
        AppHost.idleUntil(editorial::isFinishing);
        assertEquals(1, server.requestCount("dislike/remove"));
        assertEquals(2, server.requestCount("dislike/add"));
    }

    @Test
    public void editorialLoadErrorSaysSo() throws Exception {
        // Without signing in, the editorial screen is opened directly. The wait needs one
        // dislike/editorial request and a toast, and that toast must be error_loading.
        EditorialPrefsActivity.start(main.get(), 0);
        Robolectric.buildActivity(EditorialPrefsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        AppHost.idleUntil(() -> server.requestCount("dislike/editorial") == 1 && ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.get().getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
    }

    private static String likeCount(Activity screen) {
        return ((TextView) screen.findViewById(R.id.like_desc)).getText().toString();
    }

    @Test
    public void articleFooterShowsTheReactionCountAndTogglesItsOwnItem() throws Exception {
        // Each article starts at "3". A like on one sends item/reaction/add and raises only its
        // own count to "4". Then liking first again sends item/reaction/remove and brings first
        // back to "3", while second stays at "4".
        ContentActivity first = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        AppHost.signIn("lettore@example.it", "segreta");
        ArticleTest.until(() -> likeCount(first).equals("3"));
        assertTrue(first.findViewById(R.id.like_desc).isShown());

        first.findViewById(R.id.like_btn).performClick();
        ArticleTest.until(() -> server.requestCount("item/reaction/add") == 1 && likeCount(first).equals("4"));
        ContentActivity second = CommentsTest.openArticle(main.get(), "Nuovo parcheggio in centro: ecco gli orari");
        ArticleTest.until(() -> likeCount(second).equals("3"));
        second.findViewById(R.id.like_btn).performClick();
        ArticleTest.until(() -> server.requestCount("item/reaction/add") == 2 && likeCount(second).equals("4"));
        assertEquals(0, server.requestCount("item/reaction/remove"));

        first.findViewById(R.id.like_btn).performClick();
        ArticleTest.until(() -> server.requestCount("item/reaction/remove") == 1 && likeCount(first).equals("3"));
        assertEquals("4", likeCount(second));
    }

    @Test
    public void aReactionThatFailsPutsBackTheCountAndTheState() throws Exception {
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        AppHost.signIn("lettore@example.it", "segreta");
        ArticleTest.until(() -> likeCount(article).equals("3"));

        // With the server stopped the like fails: the toast appears, the count returns to "3" and
        // the icon is the unfilled bitmap_comment_like again.
        server.stop();
        article.findViewById(R.id.like_btn).performClick();
        ArticleTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("3", likeCount(article));
        assertEquals(R.drawable.bitmap_comment_like, shadowOf(((ImageView) article.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBookmarkThatFailsLeavesTheButtonReadyAgain() throws Exception {
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        // Alpha 1 marks the bookmark button as ready once like/show has answered.
        ArticleTest.until(() -> server.requestCount("like/show") >= 1 && article.findViewById(R.id.bookmark_img).getAlpha() == 1f);

        server.stop();
        article.findViewById(R.id.bookmark_btn).performClick();
        // The click dims the icon to 0.2 at once, before any reply. After the failure it returns
        // to 1 without turning filled.
        assertEquals(0.2f, article.findViewById(R.id.bookmark_img).getAlpha(), 0f);
        ArticleTest.until(() -> article.findViewById(R.id.bookmark_img).getAlpha() == 1f);
        assertNotEquals(R.drawable.bitmap_like_filled, bookmarkIcon(article));
    }

    @Test
    public void articleFooterBookmarkIsSavedAndASecondScreenFollows() throws Exception {
        ContentActivity first = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        // Two screens show the same article.
        ContentActivity second = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        AppHost.signIn("lettore@example.it", "segreta");
        ArticleTest.until(() -> server.requestCount("like/show") >= 2 && second.findViewById(R.id.bookmark_img).getAlpha() == 1f);

        // A bookmark on second must also fill first's icon, with only one like/add sent.
        second.findViewById(R.id.bookmark_btn).performClick();
        ArticleTest.until(() -> server.requestCount("like/add") == 1 && bookmarkIcon(second) == R.drawable.bitmap_like_filled);
        assertEquals(R.drawable.bitmap_like_filled, bookmarkIcon(first));
        assertEquals(1, server.requestCount("like/add"));
    }

    @Test
    public void lateLikeShowReplyDoesNotUndoAToggleMadeOnAnotherScreen() throws Exception {
        ContentActivity first = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        ContentActivity second = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        AppHost.signIn("lettore@example.it", "segreta");
        ArticleTest.until(() -> server.requestCount("like/show") >= 2 && first.findViewById(R.id.bookmark_img).getAlpha() == 1f
                && second.findViewById(R.id.bookmark_img).getAlpha() == 1f);
        // Takes first's status for item 1001 and builds a Like with enabled false, the reply
        // like/show gave before the toggle.
        LikeStatus status = first.likesViewCtrl.statuses.stream().filter(s -> s.getContent().getId().equals("1001")).findFirst().get();
        Like beforeToggle = new Like(status.getContent(), new JSONObject().put("object_type", "item").put("enabled", false));

        second.findViewById(R.id.bookmark_btn).performClick();
        ArticleTest.until(() -> server.requestCount("like/add") == 1 && bookmarkIcon(first) == R.drawable.bitmap_like_filled);
        // first's like/show reply, answered before the toggle, lands only now
        new LikeFetchResponse(first.likesViewCtrl, beforeToggle.getId()).onSuccess(beforeToggle);
        // Feeding that stale reply to first after the toggle must not clear either screen's filled
        // icon.
        assertEquals(R.drawable.bitmap_like_filled, bookmarkIcon(first));
        assertEquals(R.drawable.bitmap_like_filled, bookmarkIcon(second));
    }

    @Test
    public void aRestartedArticleTellsOfABookmarkOnce() throws Exception {
        ContentActivity article = CommentsTest.openArticle(main.get(), "Chiusura della tangenziale nel fine settimana");
        ArticleTest.until(() -> article.findViewById(R.id.bookmark_img).getAlpha() == 1f);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A stop, restart and start cycle on the same article; afterwards a watcher records each
        // text change of the message view.
        instrumentation.callActivityOnStop(article);
        instrumentation.callActivityOnRestart(article);
        instrumentation.callActivityOnStart(article);
        List<String> told = new ArrayList<>();
        ((TextView) article.findViewById(R.id.message)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) { }
            public void afterTextChanged(Editable text) { told.add(text.toString()); }
        });

        article.findViewById(R.id.bookmark_btn).performClick();
        ArticleTest.until(() -> server.requestCount("like/add") == 1 && !told.isEmpty());
        // One bookmark must be announced exactly once, even after the restart.
        assertEquals(1, told.size());
    }

    @Test
    public void homeCardBookmarkSendsLikeAddAndTurnsOn() throws Exception {
        // The first card of the home pager; the wait covers the adapter chain and the card's
        // fragment being created.
        BlockHomePagerFragment home = (BlockHomePagerFragment) main.get().fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.BLOCK_PAGER_FRAGMENT));
        AppHost.idleUntil(() -> home.adapter != null && home.adapter.firstPager.blocksAdapter != null
                && home.adapter.firstPager.blocksAdapter.fragmentsByPosition.get(0) != null);
        View card = ((Fragment) home.adapter.firstPager.blocksAdapter.fragmentsByPosition.get(0)).requireView();
        ArticleTest.until(() -> card.findViewById(R.id.bookmark_img).getAlpha() == 1f);

        card.findViewById(R.id.bookmark_btn).performClick();
        ArticleTest.until(() -> server.requestCount("like/add") == 1 && bookmarkIcon(card) == R.drawable.bitmap_like_filled);
        // The card bookmarks item 1004, read from the last like/add query.
        assertEquals("1004", server.lastQuery("like/add").get("id"));
    }

    /**
     * Reads the icon from the activity's decor view.
     */
    private static int bookmarkIcon(Activity screen) {
        return bookmarkIcon(screen.getWindow().getDecorView());
    }

    /**
     * Returns the resource id the bookmark ImageView's drawable was created from, which tests
     * compare with bitmap_like_filled.
     */
    private static int bookmarkIcon(View screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.bookmark_img)).getDrawable()).getCreatedFromResId();
    }
}
