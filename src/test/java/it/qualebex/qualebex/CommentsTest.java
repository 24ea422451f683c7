package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        server = AppHost.startServer();
        server.addAccount("lettore@example.it", "segreta", "Luca Neri");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
    }

    @After
    public void stopApp() {
        main.close();
        server.stop();
    }

    /**
     * The user's session as the app keeps it after a sign-in: the server's user/signin reply handed to the session.
     */
    private void signIn() throws Exception {
        MainActivity activity = main.get();
        String guest = activity.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", "");
        try (InputStream in = new URL(server.url() + "/www.news.example/~shared/do/api/mobile-app/user/signin?username=lettore%40example.it&password=segreta&token=" + guest).openStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            QualeBexSession.getInstance(activity).updateSessionDetails(activity, UserModel.fromJson(reply.getJSONObject("response").toString()), activity);
        }
    }

    /**
     * The thread of article 1001 as a tap on a reply notification opens it.
     */
    private CommentsFragment openThread() throws Exception {
        MainActivity activity = main.get();
        ContentNotificationActivity.start(activity, "Chiusura della tangenziale nel fine settimana", new ContentId("1001", "www.news.example"),
                null, R.string.response, "https://www.news.example/cronaca/notizia-1001.html");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ContentNotificationActivity thread = Robolectric.buildActivity(ContentNotificationActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null
                && ((CommentsFragment) thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container)).adapter.getItemCount() > 0);
        CommentsFragment fragment = (CommentsFragment) thread.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 5000);
        return fragment;
    }

    private static View row(CommentsFragment fragment, int position) {
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void chooseFromMenu(String action) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (action.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + action + " in the menu");
    }

    @Test
    public void notificationThreadListsTheStoredCommentsThreaded() throws Exception {
        CommentsFragment fragment = openThread();

        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("Finalmente la chiudono per i lavori.", text(row(fragment, 0), R.id.comment_text));
        View reply = row(fragment, 1);
        assertEquals("Speriamo finiscano in tempo.", text(reply, R.id.comment_text));
        assertTrue(text(reply, R.id.comment_parentAuthor).endsWith("Marco Bianchi"));
        assertEquals(View.GONE, row(fragment, 2).findViewById(R.id.comment_parentAuthor).getVisibility());
    }

    @Test
    public void postingAndReplyingAddRowsThatTheServerKeeps() throws Exception {
        signIn();
        CommentsFragment fragment = openThread();

        fragment.commentInput.setText("Ci sarà traffico in centro.");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 4);
        assertEquals("Ci sarà traffico in centro.", text(row(fragment, 3), R.id.comment_text));

        row(fragment, 3).findViewById(R.id.comment_reply_btn).performClick();
        fragment.commentInput.setText("Aggiungo: anche in periferia.");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 5);
        View reply = row(fragment, 4);
        assertEquals("Aggiungo: anche in periferia.", text(reply, R.id.comment_text));
        assertTrue(text(reply, R.id.comment_parentAuthor).endsWith("Luca Neri"));

        CommentsFragment reopened = openThread();
        assertEquals(5, reopened.adapter.getItemCount());
        assertEquals(reopened.adapter.getComments().get(3).comment.getId(), reopened.adapter.getComments().get(4).comment.getParentId());
    }

    @Test
    public void ownCommentIsEditedFromItsMenu() throws Exception {
        signIn();
        CommentsFragment fragment = openThread();
        fragment.commentInput.setText("Primo commento");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> fragment.adapter.getItemCount() == 4);

        row(fragment, 3).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.comment_edit));
        assertEquals("Primo commento", fragment.commentInput.getText().toString());
        fragment.commentInput.setText("Commento corretto");
        fragment.requireView().findViewById(R.id.comment_send).performClick();
        AppHost.idleUntil(() -> server.requestCount("comment/update") == 1 && text(row(fragment, 3), R.id.comment_text).equals("Commento corretto"));

        assertEquals(4, openThread().adapter.getItemCount());
        assertEquals("Commento corretto", openThread().adapter.getComments().get(3).comment.getContent());
    }

    @Test
    public void blockingAnAuthorMarksAllTheirCommentsIgnored() throws Exception {
        signIn();
        CommentsFragment fragment = openThread();

        row(fragment, 1).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.tag_not_ignore));
        AppHost.idleUntil(() -> fragment.adapter.getComments().get(2).comment.isIgnored());

        assertTrue(fragment.adapter.getComments().get(1).comment.isIgnored());
        assertFalse(fragment.adapter.getComments().get(0).comment.isIgnored());
        Comment blocked = openThread().adapter.getComments().get(2).comment;
        assertTrue(blocked.isIgnored());
    }

    @Test
    public void reportShowsTheServersDescription() throws Exception {
        signIn();
        CommentsFragment fragment = openThread();

        row(fragment, 0).findViewById(R.id.container).performClick();
        chooseFromMenu(fragment.getString(R.string.report));
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppHost.idleUntil(() -> server.requestCount("comment/report") == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Segnalazione inviata, grazie: la redazione la esaminerà", ShadowToast.getTextOfLatestToast());
    }
}
