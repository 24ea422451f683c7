package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import commentsheet.FooterHolder;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

/**
 * The h4000dp qualifier gives the test screen a height of 4000dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CommentsTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        server = AppHost.startServer();
        // This email, password and display name are the ones the tests pass to AppHost.signIn.
        // "Luca Neri" is the name that replies to the posted comment must show.
        server.addAccount("lettore@example.it", "segreta", "Luca Neri");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each test begins only after the app's single startup request has been made.
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
    }

    @After
    public void stopApp() {
        // The activity is closed while the server is still running.
        main.close();
        server.stop();
    }

    /**
     * The thread of article 1001 as a tap on a reply notification opens it.
     */
    private CommentsFragment openThread() throws Exception {
        // Each call builds a new ContentNotificationActivity from the intent that start records on
        // MainActivity, together with a new CommentsFragment.
        MainActivity activity = main.get();
        ContentNotificationActivity.start(activity, "Chiusura della tangenziale nel fine settimana", new ContentId("1001", "www.news.example"),
                null, R.string.response, "https://www.news.example/cronaca/notizia-1001.html");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ContentNotificationActivity thread = Robolectric.buildActivity(ContentNotificationActivity.class, intent).setup().get();
        // Waits until the fragment is attached to comments_fragment_container and its adapter has
        // at least one row.
        AppHost.idleUntil(() -> thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null
                && ((CommentsFragment) thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container)).adapter.getItemCount() > 0);
        CommentsFragment fragment = (CommentsFragment) thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
        // Measuring with 0 specs (UNSPECIFIED) and then laying out at 1080x5000 pixels is what
        // binds the view holders that row() looks up.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 5000);
        return fragment;
    }

    private static void layOut(RecyclerView list, int height) {
        // EXACTLY specs force the list to 1080 pixels wide and height pixels tall, so a small
        // height leaves only a few rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private static View row(CommentsFragment fragment, int position) {
        // Lays out again before each lookup, so rows added since the last layout have holders.
        // Only rows that fall within the 5000-pixel height are bound.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the entry of the most recent AlertDialog's list whose adapter item equals the given
     * text. If no entry matches, it fails the test with an AssertionError.
     */
    private static void chooseFromMenu(String action) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (action.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Reached only when none of the menu items matched.
        throw new AssertionError("no " + action + " in the menu");
    }

    @Test
    public void notificationThreadListsTheStoredCommentsThreaded() throws Exception {
        CommentsFragment fragment = openThread();

        // Article 1001 has two stored comments: one top-level comment and one reply to it.
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("Finalmente la chiudono per i lavori.", text(row(fragment, 0), R.id.comment_text));
        // A top-level comment hides the parent-author line.
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.comment_parentAuthor).getVisibility());
        View reply = row(fragment, 1);
        assertEquals("Speriamo finiscano in tempo.", text(reply, R.id.comment_text));
        // The reply's parent-author line ends with the name of the author it answers.
        assertTrue(text(reply, R.id.comment_parentAuthor).endsWith("Marco Bianchi"));
        // Only the reply's author has a picture (the row asks for it; the others show the initials).
        assertTrue(fragment.adapter.getComments().get(1).comment.getAuthor().isHasPicture());
        assertFalse(fragment.adapter.getComments().get(0).comment.getAuthor().isHasPicture());
    }

    @Test
    public void choosingALargerTextSizeEnlargesTheComments() throws Exception {
        float normal = ((TextView) row(openThread(), 0).findViewById(R.id.comment_text)).getTextSize();
        // Selecting the profile tab is what creates the settings fragment that the next line waits
        // for.
        main.get().getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        AppHost.idleUntil(() -> main.get().fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT)) != null);
        // Tapping the UI options row opens the menu that chooseFromMenu picks "Grande" from.
        main.get().fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT))
                .requireView().findViewById(R.id.row_ui_options).performClick();
        chooseFromMenu("Grande");

        // A freshly opened thread picks up the new setting.
        float large = ((TextView) row(openThread(), 0).findViewById(R.id.comment_text)).getTextSize();
        // "Grande" scales the comment text by 1.2; for example, 40 px becomes 48 px, within a 0.01
        // tolerance.
        assertEquals(normal * 1.2f, large, 0.01f);
    }

    @Test
    public void postingAndReplyingAddRowsThatTheServerKeeps() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        CommentsFragment fragment = openThread();

        fragment.commentInput.setText("Ci sarà traffico in centro.");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        // A new top-level comment is added as a third row, at position 2.
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 3);
        assertEquals("Ci sarà traffico in centro.", text(row(fragment, 2), R.id.comment_text));

        // The reply button on the new row makes the next send a reply to that row.
        row(fragment, 2).findViewById(R.id.comment_reply_btn).performClick();
        fragment.commentInput.setText("Aggiungo: anche in periferia.");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 4);
        View reply = row(fragment, 3);
        assertEquals("Aggiungo: anche in periferia.", text(reply, R.id.comment_text));
        // The reply names the signed-in account as the author it answers.
        assertTrue(text(reply, R.id.comment_parentAuthor).endsWith("Luca Neri"));

        CommentsFragment reopened = openThread();
        assertEquals(4, reopened.adapter.getItemCount());
        // After reopening, the fourth comment's parentId must equal the third comment's id, which
        // shows the reply link was stored by the server.
        assertEquals(reopened.adapter.getComments().get(2).comment.getId(), reopened.adapter.getComments().get(3).comment.getParentId());
    }

    @Test
    public void ownCommentIsEditedFromItsMenu() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        CommentsFragment fragment = openThread();
        fragment.commentInput.setText("Primo commento");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 3);

        // Tapping a row's container opens that comment's action menu.
        row(fragment, 2).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.comment_edit));
        // Choosing edit fills the input with the comment's current text.
        assertEquals("Primo commento", fragment.commentInput.getText().toString());
        fragment.commentInput.setText("Commento corretto");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        // The wait needs both exactly one comment/update request and the row showing the new text.
        AppHost.idleUntil(() -> server.requestCount("comment/update") == 1 && text(row(fragment, 2), R.id.comment_text).equals("Commento corretto"));

        // Reopening must still show three rows, which means the edit replaced the comment instead
        // of adding a new one.
        assertEquals(3, openThread().adapter.getItemCount());
        assertEquals("Commento corretto", openThread().adapter.getComments().get(2).comment.getContent());
    }

    @Test
    public void blockingAnAuthorMarksAllTheirCommentsIgnored() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        CommentsFragment fragment = openThread();

        row(fragment, 1).findViewById(R.id.container).performClick();
        // The block entry is labelled by R.string.tag_not_ignore. Row 1 is the reply by the other
        // author.
        chooseFromMenu(fragment.getString(R.string.tag_not_ignore));
        AppHost.idleUntil(() -> fragment.adapter.getComments().get(1).comment.isIgnored());

        // Row 0 is by a different author, so it must not be marked ignored.
        assertFalse(fragment.adapter.getComments().get(0).comment.isIgnored());
        Comment blocked = openThread().adapter.getComments().get(1).comment;
        assertTrue(blocked.isIgnored());
    }

    @Test
    public void anIgnoredCommentCannotBeLiked() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        CommentsFragment fragment = openThread();
        row(fragment, 1).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.tag_not_ignore));
        AppHost.idleUntil(() -> fragment.adapter.getComments().get(1).comment.isIgnored());

        // Both like buttons are tapped. Only the tap on row 0 may reach the server.
        row(fragment, 1).findViewById(R.id.comment_like_btn).performClick();
        row(fragment, 0).findViewById(R.id.comment_like_btn).performClick();
        AppHost.idleUntil(() -> server.requestCount("comment/reaction/add") >= 1);
        assertFalse(fragment.adapter.getComments().get(1).comment.getLiked());
        // Exactly one reaction request was sent, and its comment parameter is row 0's id.
        assertEquals(1, server.requestCount("comment/reaction/add"));
        assertEquals(fragment.adapter.getComments().get(0).comment.getId(), server.lastQuery("comment/reaction/add").get("comment"));
    }

    @Test
    public void reportShowsTheServersDescription() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        CommentsFragment fragment = openThread();

        row(fragment, 0).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.report));
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the reason dialog with its positive button is what sends the comment/report
        // request.
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppHost.idleUntil(() -> server.requestCount("comment/report") == 1 && ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the description text that the server returned.
        assertEquals("Segnalazione inviata, grazie: la redazione la esaminerà", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The sheet of an item's comments, as the vertical-video block opens it, laid out height pixels tall.
     */
    private BottomCommentSheetDialog openSheet(String site, String id, int rows, int height) throws Exception {
        // The sheet belongs to MainActivity, so one dialog object serves every item it is opened
        // for.
        BottomCommentSheetDialog sheet = main.get().commentSheetDialog;
        // A weight of 0 makes the LinearLayout use this fixed height instead of giving the list a
        // share of the spare space.
        sheet.recyclerView.getLayoutParams().height = height;
        ((LinearLayout.LayoutParams) sheet.recyclerView.getLayoutParams()).weight = 0;
        // Loads the comment options of item id on the given site's base URL. The final argument is
        // false.
        sheet.fetchOptions(APICtrl.getBaseUrl(site), id, false);
        sheet.open();
        // Waits until the adapter exists, its initial load has finished, and it holds exactly the
        // expected number of rows.
        AppHost.idleUntil(() -> sheet.getAdapter() != null && !sheet.getAdapter().initialLoad && sheet.getAdapter().getItemCount() == rows);
        layOut(sheet.recyclerView, height);
        return sheet;
    }

    @Test
    public void sheetListsTheSameCommentsAsTheThread() throws Exception {
        // Two comments take three rows. Position 0 is the header, so comment i sits at adapter
        // position i+1.
        BottomCommentSheetDialog sheet = openSheet(APICtrl.DOMAIN, "1001", 3, 5000);
        CommentsFragment thread = openThread();

        // The count view shows the number of comments (2), not the number of rows (3).
        assertEquals("2", sheet.countView.getText().toString());
        for (int i = 0; i < 2; i++) {
            // presenter.get(i) is the i-th comment, and it must match the thread's comment at the
            // same index.
            assertEquals(thread.adapter.getComments().get(i).comment.getId(), sheet.getAdapter().presenter.get(i).comment.getId());
        }
        View first = sheet.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Finalmente la chiudono per i lavori.", text(first, R.id.comment_text));
    }

    @Test
    public void firstCommentInAnEmptySheetIsScrolledToNotTheHeader() throws Exception {
        AppHost.signIn("lettore@example.it", "segreta");
        // Item 1003 has no comments and shows two rows. With a 40-pixel list, only the first rows
        // can be on screen.
        BottomCommentSheetDialog sheet = openSheet(APICtrl.DOMAIN, "1003", 2, 40);
        sheet.commentInput.setText("Attenti ai sottopassi.");
        ((View) sheet.commentInput.getParent()).findViewById(R.id.comment_send).performClick();
        // The new comment is the only one in the presenter.
        AppHost.idleUntil(() -> sheet.getAdapter().presenter.getCount() == 1);

        layOut(sheet.recyclerView, 40);
        // The first visible position is 1, so after posting the list shows the new comment rather
        // than the header at position 0.
        assertEquals(1, ((LinearLayoutManager) sheet.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void closedThreadEndsWithTheFooter() throws Exception {
        // Item 2002 on the second domain is a closed thread and produces three rows.
        BottomCommentSheetDialog sheet = openSheet(APICtrl.TODAY_DOMAIN, "2002", 3, 5000);

        // A closed thread hides the comment input.
        assertEquals(View.GONE, sheet.inputContainer.getVisibility());
        // Position 2 is the last of the three rows and has view type 4, whose holder is a
        // FooterHolder.
        assertEquals(4, sheet.getAdapter().getItemViewType(2));
        assertTrue(sheet.recyclerView.findViewHolderForAdapterPosition(2) instanceof FooterHolder);
    }

    /** The article of the notification row with that title, opened from the Notifiche tab. */
    static ContentActivity openArticle(MainActivity activity, String title) throws Exception {
        // The article is reached through the Notifiche tab. The wait is for its row's title to
        // appear inside main_container.
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.NOTIFICATIONS_INDEX).select();
        ArticleTest.until(() -> ArticleTest.texts(activity.findViewById(R.id.main_container)).contains(title));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Every visible notification row whose texts include the title gets its click_view tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ArticleTest.texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).findViewById(R.id.click_view).performClick();
        }
        // The intent recorded by the tap is built into a ContentActivity.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Returns once the pager adapter is set, the comments fragment is attached, and the
        // vertical pager shows the title.
        ArticleTest.until(() -> content.adapter != null && commentsOf(content) != null && ArticleTest.texts(content.verticalPager).contains(title));
        return content;
    }

    /**
     * Returns the first attached ScrollContentAndCommentsFragment, or null while there is none
     * yet.
     */
    static ScrollContentAndCommentsFragment commentsOf(ContentActivity content) {
        return (ScrollContentAndCommentsFragment) content.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScrollContentAndCommentsFragment).findFirst().orElse(null);
    }

    @Test
    public void articleListsItsCommentsThreadedAndPostsOne() throws Exception {
        ScrollContentAndCommentsFragment article = commentsOf(openArticle(main.get(), "Chiusura della tangenziale nel fine settimana"));
        ArticleTest.until(() -> article.adapter.commentsPresenter.getCount() == 2);
        // Sign-in happens after the comments are already loaded, and only the post that follows
        // needs it.
        AppHost.signIn("lettore@example.it", "segreta");

        assertEquals(2, article.adapter.commentsPresenter.getCount());
        // The reply is nested one level below its parent comment.
        assertEquals(1, article.adapter.commentsPresenter.get(1).level);
        assertEquals("Speriamo finiscano in tempo.", article.adapter.commentsPresenter.get(1).comment.getContent());

        article.commentInput.setText("Il cantiere era annunciato da mesi.");
        // A 20-pixel-tall list can hold only a little at a time, so after posting it must scroll
        // to reach the new comment.
        article.recyclerView.getLayoutParams().height = 20;
        article.requireView().findViewById(R.id.comment_send).performClick();
        // Waits for the third comment and for any pending layout to finish before the visible rows
        // are read.
        ArticleTest.until(() -> article.adapter.commentsPresenter.getCount() == 3 && !article.recyclerView.isLayoutRequested());
        // The list scrolls to the posted comment, not to the row above it.
        View top = article.layoutManager.findViewByPosition(article.layoutManager.findFirstVisibleItemPosition());
        assertEquals("Il cantiere era annunciato da mesi.", text(top, R.id.comment_text));
        assertEquals("Il cantiere era annunciato da mesi.", article.adapter.commentsPresenter.get(2).comment.getContent());
        // The activity's action_text shows the updated comment count.
        assertEquals("3", ((TextView) article.requireActivity().findViewById(R.id.action_text)).getText().toString());
        // The notification thread, loaded anew, also lists the posted comment, which shows the
        // server stored it.
        assertEquals(3, openThread().adapter.getItemCount());
    }
}
