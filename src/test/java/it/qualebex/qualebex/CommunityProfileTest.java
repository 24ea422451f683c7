/*
 * Robolectric tests of the public profile and the paths around it: opening it from a feed author,
 * following and blocking, the nearby users list, deleting from one's own activity and contacting a
 * seller from a product row. Each test sets up MainActivity against the server from
 * AppHost.startServer and often signs in. It then builds each further activity from an intent,
 * either one assembled by openProfile or one recorded on a shadow after a tap. Assertions check
 * the screen state together with the server's request counts and community records.
 */
package it.qualebex.qualebex;

import static it.qualebex.qualebex.CommunityFeedTest.findText;
import static it.qualebex.qualebex.CommunityFeedTest.frame;
import static it.qualebex.qualebex.CommunityFeedTest.openFeedTab;
import static it.qualebex.qualebex.CommunityFeedTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

import org.json.JSONObject;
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
public class CommunityProfileTest {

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
     * Builds PublicProfileActivity with the user id under CommentAuthor.KEY_ID and waits until the
     * name view has text. Tests take that as the profile being loaded before they read or tap
     * anything.
     */
    static PublicProfileActivity openProfile(String userId) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PublicProfileActivity.class)
                .putExtra(it.qualebex.qualebex.core.models.comment.CommentAuthor.KEY_ID, userId);
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> ((TextView) profile.findViewById(R.id.profile_name)).length() > 0);
        return profile;
    }

    @Test
    public void feedAuthorOpensTheProfileWithZoneBioAndActivity() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            FeedFragment feed = openFeedTab(activity);
            frame();
            // The comment row of Giulia: a tap on her picture opens her profile.
            feed.recyclerView.scrollBy(0, 5000);
            // Position 2 is the comment row, bound once the scroll above reaches the end; a tap on
            // its picture starts the profile.
            feed.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.profile_image).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, started).setup().get();
            AppHost.idleUntil(() -> ((TextView) profile.findViewById(R.id.profile_name)).length() > 0);

            assertEquals("Giulia Rossi", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
            assertEquals("bologna", ((TextView) profile.findViewById(R.id.profile_zone)).getText().toString());
            assertEquals("Pedalo ogni giorno in città.", ((TextView) profile.findViewById(R.id.profile_description)).getText().toString());
            // The activity list lives in profile_feed_container. It fills through a single
            // user/activity request with two rows, the second being the product.
            ProfileFeedFragment activityList = (ProfileFeedFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_feed_container);
            AppHost.idleUntil(() -> activityList.adapter.getItemCount() == 2);
            assertEquals(1, server.requestCount("user/activity"));
            assertEquals("Bicicletta da città usata", activityList.adapter.feedItems.get(1).getTitle());

            // A guest's Follow asks to sign in.
            profile.findViewById(R.id.profile_follow_btn).performClick();
            // With no session, Follow starts SignActivity and no subscription/add request is sent.
            assertEquals(SignActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, server.requestCount("subscription/add"));
        }
    }

    @Test
    public void signedInFollowAndBlockSendTheirCallsAndChangeTheButtons() throws Exception {
        server.addAccount("anna@example.it", "Password1!", "Anna Verdi");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("anna@example.it", "Password1!");
            PublicProfileActivity profile = openProfile("1");
            // The profile model and the user/ignore/list reply are both awaited, so the button
            // reflects the follow and block state before the first tap.
            AppHost.idleUntil(() -> profile.feedModel != null && server.requestCount("user/ignore/list") == 1);
            TextView follow = profile.findViewById(R.id.profile_follow_btn);
            assertEquals(profile.getString(R.string.profile_follow), follow.getText().toString());
            // The session's user id is read because the server keys follows and ignore sets by it.
            String anna = QualeBexSession.getInstance(profile).getUser().getId();

            follow.performClick();
            // followStatus turns FOLLOW once the reply is handled. After that the label reads
            // profile_following and the server holds one follow for this account.
            AppHost.idleUntil(() -> profile.followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
            assertEquals(profile.getString(R.string.profile_following), follow.getText().toString());
            assertEquals(1, server.community.follows.get(anna).size());

            profile.findViewById(R.id.profile_top_menu).performClick();
            frame();
            tapText(profile.feedSheetDialog.container, profile.getString(R.string.block_user));
            // Blocking also ends the follow: followStatus is back to UNFOLLOW and the button
            // offers profile_unblock.
            AppHost.idleUntil(() -> profile.blockStatus == FeedDialogViewCtrl.Block.BLOCKED);
            assertEquals(profile.getString(R.string.profile_unblock), follow.getText().toString());
            assertEquals(FeedDialogViewCtrl.Follow.UNFOLLOW, profile.followStatus);
            assertTrue(server.community.ignored.get(anna).contains("1"));
            // The result intent reports the change to the caller. FOLLOW_USER_REQUEST is read with
            // a default of true, so the asserted false must come from the extra itself and not
            // from its absence.
            Intent result = shadowOf(profile).getResultIntent();
            assertTrue(result.getBooleanExtra(PublicProfileActivity.BLOCK_USER_REQUEST, false));
            assertEquals(false, result.getBooleanExtra(PublicProfileActivity.FOLLOW_USER_REQUEST, true));

            // The sheet now offers to unblock.
            profile.findViewById(R.id.profile_top_menu).performClick();
            frame();
            tapText(profile.feedSheetDialog.container, profile.getString(R.string.unblock_user));
            AppHost.idleUntil(() -> profile.blockStatus == FeedDialogViewCtrl.Block.UNBLOCKED);
            // Unblocking leaves this account's ignore set empty.
            assertTrue(server.community.ignored.get(anna).isEmpty());
        }
    }

    @Test
    public void usersNearbyListsTheUsersOfTheArea() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("giulia@example.it", "bici2024");
            UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class).setup().get();
            // Waits for any rows, then requires exactly one, so another user in the area would
            // fail the test.
            AppHost.idleUntil(() -> users.usersAdapter.getItemCount() > 0);
            assertEquals(1, users.usersAdapter.getItemCount());
            assertEquals("Sara Neri", ((it.qualebex.qualebex.dataModels.User) users.usersAdapter.users.get(0)).getName());
        }
    }

    @Test
    public void deleteFromTheOwnActivitySendsItemDeleteAndTheRowGoes() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("giulia@example.it", "bici2024");
            // The signed-in account opens profile "1", its own here, whose rows can be deleted
            // from the sheet.
            PublicProfileActivity profile = openProfile("1");
            ProfileFeedFragment activityList = (ProfileFeedFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_feed_container);
            AppHost.idleUntil(() -> activityList.adapter.getItemCount() == 2);
            frame();

            // Her comment on an article: the entry 5003 about the content 1001.
            activityList.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.feed_recycler)
                    .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feed_comment_text).performLongClick();
            // The long click on the first row's comment text above opens the fragment's own sheet.
            // frame lays the sheet out before Delete is tapped by its label.
            frame();
            tapText(activityList.feedSheetDialog.container, profile.getString(R.string.feed_delete));
            // After one item/delete request the row leaves the adapter, the server keeps five
            // items and the product moves up to position 0.
            AppHost.idleUntil(() -> activityList.adapter.getItemCount() == 1);

            assertEquals(1, server.requestCount("item/delete"));
            assertEquals(5, server.community.items.size());
            assertEquals("Bicicletta da città usata", activityList.adapter.feedItems.get(0).getTitle());
        }
    }

    @Test
    public void productPriceRowOpensContactAndSendingStoresTheMessage() throws Exception {
        server.addAccount("anna@example.it", "Password1!", "Anna Verdi");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
            AppHost.signIn("anna@example.it", "Password1!");
            PublicProfileActivity profile = openProfile("1");
            ProfileFeedFragment activityList = (ProfileFeedFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_feed_container);
            AppHost.idleUntil(() -> activityList.adapter.getItemCount() == 2);
            RecyclerView rows = activityList.getView().findViewById(R.id.feed_recycler);
            // The product is the second row; scrolling and laying out binds its holder before the
            // click.
            rows.scrollToPosition(1);
            frame();
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();

            ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
            // Waits for the pager to bind the product page, found by the price text "80" the test
            // expects. The contact button is then taken from that text's parent.
            ArticleTest.until(() -> content.adapter != null && findText(content.verticalPager, "80") != null);
            ((View) findText(content.verticalPager, "80").getParent()).findViewById(R.id.price_contact_btn).performClick();

            Intent contact = shadowOf(content).getNextStartedActivity();
            ContactUserActivity write = Robolectric.buildActivity(ContactUserActivity.class, contact).setup().get();
            // Confirming before any message is typed keeps dialogContainer GONE and sends nothing.
            write.findViewById(R.id.contact_user_confirm_btn).performClick();
            frame();
            assertEquals(View.GONE, write.dialogContainer.getVisibility());

            write.messageField.setText("È ancora disponibile?");
            write.findViewById(R.id.contact_user_confirm_btn).performClick();
            // With text entered, confirm shows the dialog, sets isSending and sends exactly one
            // user/message request.
            AppHost.idleUntil(() -> write.dialogContainer.getVisibility() == View.VISIBLE);
            assertTrue(write.isSending);
            assertEquals(1, server.requestCount("user/message"));
            // The stored message holds the user "1", the subject "5001" and the typed text.
            JSONObject message = server.community.messages.get(0);
            assertEquals("1", message.getString("user"));
            assertEquals("5001", message.getString("subject"));
            assertEquals("È ancora disponibile?", message.getString("message"));
        }
    }
}
