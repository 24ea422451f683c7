/*
 * Drives the app's account flows end to end under Robolectric, against a server that AppHost
 * starts before each test and that is stopped after it. The flows covered are sign-up by e-mail
 * and provider tokens, sign-in by e-mail and phone, password change and reset, account deletion,
 * logout, the Profilo tab's rows and the profile form. Helpers build one activity, take the next
 * intent it started from its shadow and build that screen, so each test walks the screens in the
 * order a user would. AppHost.idleUntil waits for a condition, and server.requestCount and
 * AccountRoutes.sentCode read what the server received, so tests can wait on replies and type the
 * code the server sent.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.internal.ui.ConsentActivity;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.FacebookLoginCallback2;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualebex.standin.AccountRoutes;
import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaced before each test by startServer; tests that need calls to fail stop it themselves
     * part way through.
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

    /** Starts the app and opens the Profilo tab. */
    private MainActivity startOnProfile() throws Exception {
        // The count is read before the launch, so the wait ends on this launch's own app/start
        // request even when an earlier launch in the same test already made one; several tests
        // call startOnProfile twice.
        int starts = server.requestCount("app/start");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> server.requestCount("app/start") > starts);
        // Tab index 4 is the Profilo tab; the wait lasts until MainActivity has stored the
        // settings fragment under its key, which is where profileTab reads it back.
        main.getBottomBarHandler().tabLayout.getTabAt(4).select();
        AppHost.idleUntil(() -> main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT)) != null);
        return main;
    }

    /** The activity that the given one started last, created and resumed. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so repeated calls walk through
        // started screens in order, and the assert fails at once if something else was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idleUntil(() -> true);
        return activity;
    }

    /** The profile form that the sign screen started for its result, created and resumed. */
    private static ProfileActivity profileStartedBy(SignActivity sign) throws Exception {
        // The sign screen may start other activities for a result before the profile form, so each
        // one that is not ProfileActivity is discarded and the wait goes on until the profile form
        // is next.
        AppHost.idleUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(sign).peekNextStartedActivityForResult();
            // Peeking rather than taking keeps the matching entry for the build below; a null peek
            // returns false and keeps waiting.
            if (started == null || started.intent.getComponent().getClassName().equals(ProfileActivity.class.getName())) return started != null;
            shadowOf(sign).getNextStartedActivityForResult();
            return false;
        });
        // Builds the form from the very intent the sign screen used, so whatever extras it passed
        // reach ProfileActivity.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(sign).getNextStartedActivityForResult().intent).setup().get();
        AppHost.idleUntil(() -> true);
        return profile;
    }

    /**
     * Sets the text straight on the EditText found by id; a missing view or a view of another type
     * throws and fails the test at that step.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the app and opens the sign screen as a screen that needs a user does (sign-up first). */
    private SignActivity startOnSign() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for exactly one app/start only fits the first launch on a fresh server, so this
        // helper builds the first MainActivity of a test.
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        return openSign(main);
    }

    private static SignActivity openSign(Activity from) throws Exception {
        // A false third argument starts on sign-up; the tests that pass true go on to type into
        // the sign-in fields.
        SignActivity.openSign(from, false, false);
        return next(from, SignActivity.class);
    }

    private void typeCode(Activity sign, String code) throws Exception {
        // One box per digit: the code goes in a character at a time, so for a code such as
        // "123456" box 1 gets "1" and box 6 gets "6"; a code shorter than six characters makes
        // substring throw.
        int[] boxes = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
                R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};
        for (int i = 0; i < 6; i++) type(sign, boxes[i], code.substring(i, i + 1));
        AppHost.idleUntil(() -> true);
    }

    /** Sign-up by e-mail up to the profile form, which the sign screen starts for its result. */
    private ProfileActivity signUpToProfile(SignActivity sign, String email, String password) throws Exception {
        type(sign, R.id.sign_up_email, email);
        sign.findViewById(R.id.sign_up_email_confirm_btn).performClick();
        // Waits both for the server to hold a code for this address and for the code page to be
        // shown, so typing never hits a missing box.
        AppHost.idleUntil(() -> AccountRoutes.sentCode(server, "authenticate", email) != null && sign.findViewById(R.id.user_code_number_6) != null);
        // The code is read from the server's record, not from anything the app displays.
        typeCode(sign, AccountRoutes.sentCode(server, "authenticate", email));
        AppHost.idleUntil(() -> sign.findViewById(R.id.create_password_input) != null);
        type(sign, R.id.create_password_input, password);
        // Confirming the password is the step after which the sign screen starts the profile form
        // for a result, which profileStartedBy then picks up.
        sign.findViewById(R.id.create_password_confirm_btn_container).performClick();
        return profileStartedBy(sign);
    }

    @Test
    public void emailSignUpRegistersTheAccountAndSignsItIn() throws Exception {
        SignActivity sign = startOnSign();
        ProfileActivity profile = signUpToProfile(sign, "anna@example.it", "Segreta123");
        type(profile, R.id.profile_user_name, "Anna");
        type(profile, R.id.profile_user_last_name, "Bianchi");
        type(profile, R.id.sign_up_city, "Bologna");
        type(profile, R.id.sign_up_street, "Via Rizzoli");
        type(profile, R.id.sign_up_street_number, "3");
        profile.findViewById(R.id.sign_up_confirm_btn_container).performClick();
        // The thank-you fragment appearing marks that registration and sign-in have completed.
        AppHost.idleUntil(() -> profile.profileThankYouFragment != null);

        QualeBexSession session = QualeBexSession.getInstance(profile);
        assertTrue(session.isLoggedIn());
        assertEquals("Anna Bianchi", session.getUser().getDisplayName());
        assertEquals("e_mail", session.getUser().getType());
        // The display name comes from the form, yet no user/update request was made, so sign-up
        // itself carries those fields.
        assertEquals(0, server.requestCount("user/update"));
        profile.findViewById(R.id.profile_thank_skip_btn).performClick();
        assertTrue(profile.isFinishing());
        // Called by hand because Robolectric does not deliver the finished ProfileActivity's
        // result to the sign screen.
        sign.onProfileResult();
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
    }

    @Test
    public void completingTheProfileInSignUpEndsIt() throws Exception {
        ProfileActivity profile = signUpToProfile(startOnSign(), "sara.riva@example.it", "Segreta123");
        type(profile, R.id.profile_user_name, "Sara");
        type(profile, R.id.profile_user_last_name, "Riva");
        type(profile, R.id.sign_up_city, "Bologna");
        type(profile, R.id.sign_up_street, "Via Indipendenza");
        type(profile, R.id.sign_up_street_number, "8");
        profile.findViewById(R.id.sign_up_confirm_btn_container).performClick();
        // Waits for the button as well as the fragment, since the click needs the view to be
        // found.
        AppHost.idleUntil(() -> profile.profileThankYouFragment != null && profile.findViewById(R.id.profile_thank_complete_btn) != null);
        profile.findViewById(R.id.profile_thank_complete_btn).performClick();
        // The complete button leads to the user profile fragment, which can only be edited once
        // its userModel has loaded.
        AppHost.idleUntil(() -> profile.userProfileFragment != null && profile.userProfileFragment.userModel != null);

        type(profile, R.id.profile_user_name, "Sara Maria");
        profile.findViewById(R.id.user_profile_confirm_btn_container).performClick();
        AppHost.idleUntil(profile::isFinishing);
        // Unlike the sign-up form, this later edit goes through user/update, exactly once.
        assertEquals(1, server.requestCount("user/update"));
    }

    @Test
    public void signUpWithNoGuestTokenToBeHadHidesTheProgressAndSaysSo() throws Exception {
        ProfileActivity profile = signUpToProfile(startOnSign(), "elena@example.it", "Segreta123");
        type(profile, R.id.profile_user_name, "Elena");
        type(profile, R.id.profile_user_last_name, "Fabbri");
        // Removing the stored guest token and then stopping the server leaves the app with no
        // token and no way to fetch one, so the sign-up call has to fail.
        profile.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().remove("GUEST_TOKEN").commit();
        server.stop();
        // Counting before the click makes the check independent of any toast shown earlier in the
        // sign-up.
        int toasts = ShadowToast.shownToastCount();
        profile.findViewById(R.id.sign_up_confirm_btn_container).performClick();
        // The progress hiding is the sign that the failure was handled; exactly one new toast and
        // no session are then expected.
        AppHost.idleUntil(() -> profile.signUpProfileFragment.progressView.getVisibility() == View.GONE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(QualeBexSession.getInstance(profile).isLoggedIn());
    }

    @Test
    public void wrongCodeShowsTheServersDescription() throws Exception {
        SignActivity sign = startOnSign();
        type(sign, R.id.sign_up_email, "luca@example.it");
        sign.findViewById(R.id.sign_up_email_confirm_btn).performClick();
        // the app has handled the start reply (its toast) before the code is typed
        AppHost.idleUntil(() -> "Ti abbiamo inviato il codice a luca@example.it".equals(ShadowToast.getTextOfLatestToast())
                && sign.findViewById(R.id.user_code_number_6) != null);
        // Picks a six-digit code that is sure to differ from the sent one, whatever the server
        // generated.
        String wrong = AccountRoutes.sentCode(server, "authenticate", "luca@example.it").equals("000000") ? "111111" : "000000";
        typeCode(sign, wrong);
        // The first box being emptied marks that the app handled the refusal and cleared the code;
        // the password page must not have appeared.
        AppHost.idleUntil(() -> server.requestCount("authenticate/check") == 1
                && ((EditText) sign.findViewById(R.id.user_code_number_1)).getText().length() == 0);

        assertEquals("Il codice inserito non è corretto", ShadowToast.getTextOfLatestToast());
        assertNull(sign.findViewById(R.id.create_password_input));
    }

    @Test
    public void registeredPhoneNumberSignsInWithItsPassword() throws Exception {
        server.addAccount("393331234567", "Telefono99", "Paolo Verdi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        SignActivity.openSign(main, false, true);
        SignActivity sign = next(main, SignActivity.class);
        type(sign, R.id.sign_in_phone_number, "3331234567");
        sign.findViewById(R.id.sign_in_phone_confirm_btn).performClick();
        AppHost.idleUntil(() -> sign.findViewById(R.id.sign_in_password_confirm_btn) != null);
        type(sign, R.id.sign_in_password, "Telefono99");
        sign.findViewById(R.id.sign_in_password_confirm_btn).performClick();
        AppHost.idleUntil(sign::isFinishing);

        // Phone sign-in with a password never calls authenticate/start, so no code is sent, and
        // the session type is msisdn.
        assertEquals(0, server.requestCount("authenticate/start"));
        assertEquals("msisdn", QualeBexSession.getInstance(main).getUser().getType());
        assertEquals("Paolo Verdi", QualeBexSession.getInstance(main).getUser().getDisplayName());
    }

    /** The profile form of a new provider account, filled and sent; the thank-you page follows. */
    private void completeProviderProfile(SignActivity sign) throws Exception {
        ProfileActivity profile = profileStartedBy(sign);
        type(profile, R.id.profile_user_name, "Giulia");
        type(profile, R.id.profile_user_last_name, "Neri");
        profile.findViewById(R.id.sign_up_confirm_btn_container).performClick();
        AppHost.idleUntil(() -> profile.profileThankYouFragment != null);
    }

    @Test
    public void facebookResultSignsUpThenSignsInWithItsToken() throws Exception {
        // Built directly, so the callback can be invoked without the Facebook SDK's login screens.
        LoginResult facebook = new LoginResult(new AccessToken("fb-token-42", "app-id", "fb-user-42", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null), new HashSet<>(), new HashSet<>());
        SignActivity sign = startOnSign();
        // First use of the token: no account exists yet, so the flow goes on to the profile form
        // that completeProviderProfile fills.
        new FacebookLoginCallback2(sign).onSuccess(facebook);
        completeProviderProfile(sign);
        QualeBexSession session = QualeBexSession.getInstance(sign);
        assertEquals("oauth_facebook", session.getUser().getType());
        // Logging out lets the second use of the same token show that an existing provider account
        // signs straight in, finishing with RESULT_OK and no profile form.
        session.logout(sign);

        SignActivity again = openSign(sign);
        new FacebookLoginCallback2(again).onSuccess(facebook);
        AppHost.idleUntil(again::isFinishing);
        assertEquals("Giulia Neri", session.getUser().getDisplayName());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** What Google's account chooser hands back for the chosen account. */
    private static Intent googleChoice() {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", "google-id-token-7", "giulia@gmail.com", "Giulia Neri",
                "Giulia", "Neri", null, Long.MAX_VALUE / 1000, "g-7", new HashSet<>());
        // Packs the account and a success status as extras of the intent that onGoogleResult is
        // handed in place of a chooser result.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void googleAccountSignsUpThenSignsInWithItsToken() throws Exception {
        Intent chosen = googleChoice();
        SignActivity sign = startOnSign();
        sign.onGoogleResult(chosen);
        completeProviderProfile(sign);
        QualeBexSession session = QualeBexSession.getInstance(sign);
        assertEquals("oauth_google", session.getUser().getType());
        session.logout(sign);

        SignActivity again = openSign(sign);
        again.onGoogleResult(chosen);
        AppHost.idleUntil(again::isFinishing);
        assertEquals("Giulia Neri", session.getUser().getDisplayName());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void googleSignInThatCannotReachTheServerHidesTheProgressAndSaysSo() throws Exception {
        SignActivity sign = startOnSign();
        // The button is clicked before the server stops; the token call then fails, and both the
        // progress and the overlay must hide with the server_error toast.
        sign.findViewById(R.id.sign_google_btn).performClick();
        server.stop();
        sign.onGoogleResult(googleChoice());
        AppHost.idleUntil(() -> sign.progressView.getVisibility() == View.GONE);
        assertEquals(View.GONE, sign.loadingOverlay.getVisibility());
        assertEquals(sign.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    /** The confirm button of an onboarding page (the pager adds the pages in no fixed order). */
    private static View onboardingButton(OnBoardingActivity onboarding, int page) {
        // Pages are matched by their confirm text because the pager's child order need not follow
        // the adapter order; a page with no laid-out view fails with an AssertionError.
        String text = ((OnBoardingAdapter) onboarding.pager.getAdapter()).pages.get(page).getConfirmBtnText();
        for (int i = 0; i < onboarding.pager.getChildCount(); i++) {
            TextView button = onboarding.pager.getChildAt(i).findViewById(R.id.onboarding_confirm_btn);
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no onboarding page " + page);
    }

    @Test
    public void firstRunGoesThroughOnboardingConsentAndNotificationsToTheSignScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the preferences makes this a first run, on which MainActivity finishes and
        // starts onboarding.
        app.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // Granting the permission up front lets the notifications page enable push, which the
        // push/enable count checks later.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        OnBoardingActivity onboarding = next(main, OnBoardingActivity.class);
        assertTrue(GartetroCMP.shouldGetConsent());

        onboardingButton(onboarding, 0).performClick();
        ConsentActivity consent = next(onboarding, ConsentActivity.class);
        consent.receivedConsent("accept");
        AppHost.idleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        // The extra 300 ms of main-looper time lets delayed tasks run before onboarding is checked
        // for finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(onboarding.isFinishing());
        // The relaunched MainActivity sends the user back to onboarding, now resumed on page 1
        // after consent.
        MainActivity relaunched = next(onboarding, MainActivity.class);
        OnBoardingActivity resumed = next(relaunched, OnBoardingActivity.class);
        assertEquals(1, resumed.pager.getCurrentItem());

        onboardingButton(resumed, 1).performClick();
        AppHost.idleUntil(resumed::isFinishing);
        assertEquals(1, server.requestCount("push/enable"));
        SignActivity sign = next(resumed, SignActivity.class);
        assertTrue(sign.navigation);

        // A further launch neither finishes nor starts another screen, so the first run is
        // recorded as done.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    private static SettingsFragment profileTab(MainActivity main) {
        // The fragment stored under the settings key; it is null until startOnProfile has waited
        // for it.
        return (SettingsFragment) main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT));
    }

    @Test
    public void eachProfileRowOpensItsScreen() throws Exception {
        startOnProfile();
        // The first startOnProfile brings the app up as a guest; signIn then changes the session,
        // and a second launch shows the tab for that user.
        AppHost.signIn("marta@example.it", "Password1");
        MainActivity main = startOnProfile();
        View root = profileTab(main).rootView;
        assertEquals(View.VISIBLE, root.findViewById(R.id.section_logged).getVisibility());
        assertEquals("Notizie da Centro", profileTab(main).newsFromRow.titleView.getText().toString());
        assertEquals("Utenti da Centro", profileTab(main).usersFromRow.titleView.getText().toString());
        // Each row id is paired with the activity its click must start; one intent is consumed per
        // row, so a row that starts nothing or two screens breaks the checks that follow.
        Object[][] rows = {
                {R.id.show_profile, PublicProfileActivity.class}, {R.id.news_from, ChannelMapActivity.class},
                {R.id.users_from, UsersListActivity.class}, {R.id.row_follow_users, EditUserFollowActivity.class},
                {R.id.row_disabled, EditFollowActivity.class}, {R.id.row_saved_contents, BookmarksActivity.class},
                {R.id.row_notification, NotificationSettingsActivity.class}, {R.id.row_account, ProfileActivity.class},
                {R.id.row_change_password, ChangePasswordActivity.class}, {R.id.row_privacy_row, CookiesPrivacyActivity.class},
                {R.id.row_support, SupportActivity.class}};
        for (Object[] row : rows) {
            root.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
        // The contact row starts an e-mail compose intent instead of an app screen.
        root.findViewById(R.id.row_contact_us).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cityRowListsTheNetworksAppsAndATapOpensItsStorePage() throws Exception {
        MainActivity main = startOnProfile();
        profileTab(main).rootView.findViewById(R.id.row_cities).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        CommunityFeedTest.frame();
        for (String id : new String[] {"qualebex-bolognatoday", "qualebex-modenatoday", "qualebex-ferraratoday"})
            assertTrue(id, CommunityFeedTest.findText(list, id) != null);
        CommunityFeedTest.tapText(list, "qualebex-modenatoday");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tapped entry's id maps to the store package by turning the "qualebex-" prefix into
        // "it.qualebex.", so "qualebex-modenatoday" opens "it.qualebex.modenatoday".
        assertEquals("market://details?id=it.qualebex.modenatoday", store.getDataString());
    }

    @Test
    public void guestsSeeOnlyTheGuestRows() throws Exception {
        View root = profileTab(startOnProfile()).rootView;
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged_out).getVisibility());
        // Each of these rows and sections is meant for signed-in users and must be hidden for a
        // guest.
        for (int id : new int[] {R.id.user_logged, R.id.section_logged, R.id.section_user_follow, R.id.row_disabled,
                R.id.row_account, R.id.row_change_password, R.id.section_logout}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void usersNearbyListsTheAreaAndOpensAPublicProfile() throws Exception {
        startOnProfile();
        AppHost.signIn("marta@example.it", "Password1");
        MainActivity main = startOnProfile();
        profileTab(main).usersFromRow.performClick();
        UsersListActivity users = next(main, UsersListActivity.class);
        // Waits for the adapter's two users and then for two row views, since the click needs rows
        // that are laid out.
        AppHost.idleUntil(() -> users.usersAdapter.getItemCount() == 2);
        RecyclerView list = users.findViewById(R.id.users_list_recycler);
        AppHost.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Stefano Conti", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The public profile is opened with the clicked user's id under CommentAuthor.KEY_ID.
        assertEquals(((User) users.usersAdapter.users.get(1)).getId(), profile.getStringExtra(CommentAuthor.KEY_ID));
    }

    /** A signed-in resident on the Profilo tab. */
    private MainActivity signedInOnProfile() throws Exception {
        startOnProfile();
        AppHost.signIn("marta@example.it", "Password1");
        MainActivity main = startOnProfile();
        // The start asks for the editorial choices first; the resident leaves them for later.
        next(main, EditorialPrefsActivity.class).findViewById(R.id.editContinueTv).performClick();
        return main;
    }

    private ChangePasswordActivity changePassword(String oldPassword, String newPassword) throws Exception {
        MainActivity main = signedInOnProfile();
        profileTab(main).changePasswordRow.performClick();
        ChangePasswordActivity screen = next(main, ChangePasswordActivity.class);
        type(screen, R.id.change_old_password, oldPassword);
        type(screen, R.id.change_password_1, newPassword);
        type(screen, R.id.change_password_2, newPassword);
        screen.findViewById(R.id.change_password_confirm_btn_container).performClick();
        return screen;
    }

    @Test
    public void changePasswordSendsItAndTheNewOneSignsIn() throws Exception {
        ChangePasswordActivity screen = changePassword("Password1", "Nuova1234");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_password_check_icon_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_password_check_icon_2).getVisibility());
        AppHost.idleUntil(screen::isFinishing);
        assertEquals("Password modificata", ShadowToast.getTextOfLatestToast());

        // Signing out and back in with the new password shows that the server stored it.
        QualeBexSession.getInstance(screen).logout(screen);
        AppHost.signIn("marta@example.it", "Nuova1234");
        assertTrue(QualeBexSession.getInstance(screen).isLoggedIn());
    }

    @Test
    public void wrongOldPasswordShowsTheServersDescription() throws Exception {
        ChangePasswordActivity screen = changePassword("Sbagliata1", "Nuova1234");
        // Waits for the server call and for the progress to hide; the screen must stay open and
        // show the server's message.
        AppHost.idleUntil(() -> server.requestCount("user/password") == 1 && screen.progressContainer.getVisibility() == View.GONE);
        assertEquals("La password attuale non è corretta", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deleteAccountSignsOutAndClearsTheTask() throws Exception {
        MainActivity main = signedInOnProfile();
        // Built directly rather than from a row, with the session already signed in by
        // signedInOnProfile.
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        type(delete, R.id.account_delete_password, "Password1");
        delete.findViewById(R.id.account_delete_confirm_btn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(delete::isFinishing);

        Intent restart = shadowOf(delete).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so no screen of the deleted session remains; a fresh launch
        // then shows the guest rows.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(QualeBexSession.getInstance(main).isLoggedIn());
        View root = profileTab(startOnProfile()).rootView;
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged_out).getVisibility());
        assertEquals(1, server.requestCount("user/delete"));
    }

    @Test
    public void logoutSignsOutWithAGuestToken() throws Exception {
        MainActivity main = signedInOnProfile();
        // Logout must ask for a new guest token; counting first makes the wait end on this
        // logout's own request.
        int guestTokens = server.requestCount("session/guest");
        profileTab(main).rootView.findViewById(R.id.row_logout).performClick();
        AppHost.idleUntil(() -> server.requestCount("session/guest") > guestTokens && profileTab(main).progressContainer.getVisibility() == View.GONE);

        assertFalse(QualeBexSession.getInstance(main).isLoggedIn());
        View root = profileTab(main).rootView;
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged_out).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.section_logged).getVisibility());
    }

    /** The signed-in resident's profile form, from the account row, with user/data shown. */
    private ProfileActivity openProfileForm(MainActivity main) throws Exception {
        profileTab(main).accountRow.performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        // Waits for user/data to fill the form before any field is read or typed.
        AppHost.idleUntil(() -> profile.userProfileFragment.userModel != null);
        return profile;
    }

    private static void saveProfile(ProfileActivity profile, String expectedImagePart) throws Exception {
        profile.findViewById(R.id.user_profile_confirm_btn_container).performClick();
        // Waits for the stored user's image to contain the given part, which tells which image the
        // save sent.
        AppHost.idleUntil(() -> QualeBexSession.getInstance(profile).getUser().getImage().contains(expectedImagePart));
    }

    @Test
    public void profileFormShowsUserDataAndProfiloShowsTheSavedName() throws Exception {
        MainActivity main = signedInOnProfile();
        ProfileActivity profile = openProfileForm(main);
        assertEquals("Marta", profile.userProfileFragment.firstNameInput.getText().toString());
        assertEquals("Gallo", profile.userProfileFragment.lastNameInput.getText().toString());

        type(profile, R.id.profile_user_name, "Martina");
        profile.findViewById(R.id.user_profile_confirm_btn_container).performClick();
        AppHost.idleUntil(() -> "Martina Gallo".equals(QualeBexSession.getInstance(main).getUser().getDisplayName()));
        // Saving an existing profile keeps the form open, unlike the sign-up flow.
        assertFalse(profile.isFinishing());
        assertEquals("Martina Gallo", profileTab(startOnProfile()).usernameView.getText().toString());
    }

    @Test
    public void chosenAvatarAndPhotoAreSent() throws Exception {
        MainActivity main = signedInOnProfile();
        ProfileActivity profile = openProfileForm(main);
        profile.findViewById(R.id.user_profile_image_upload).performClick();
        // Item 0 of the picture dialog opens the avatar picker for a result; that result is handed
        // back by hand with receiveResult.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        SelectAvatarActivity avatars = Robolectric.buildActivity(SelectAvatarActivity.class, pick.intent).setup().get();
        RecyclerView grid = avatars.findViewById(R.id.select_avatar_recycler);
        // Three avatars are expected; the second one is the image that saveProfile looks for by
        // its "avatar-volpe" part.
        AppHost.idleUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.avatar_iv).performClick();
        shadowOf(profile).receiveResult(pick.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        saveProfile(profile, "avatar-volpe");

        File photo = new File(profile.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG is written to the cache, so the photo path has a real image file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Called directly with the file's uri in place of a picker answer; the saved image must
        // then contain "/user-".
        profile.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        saveProfile(profile, "/user-");
    }

    @Test
    public void cameraAsksForItsPermissionFirst() throws Exception {
        ProfileActivity profile = openProfileForm(signedInOnProfile());
        profile.findViewById(R.id.user_profile_image_upload).performClick();
        // Item 1 asks for the camera permission; the only started intent is the permission
        // request, so the camera is not opened before permission is granted.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivity().getAction());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** "Password dimenticata?" on the sign-in page, with the e-mail address typed. */
    private ResetPasswordActivity forgotPassword(String email) throws Exception {
        MainActivity main = startOnProfile();
        SignActivity.openSign(main, false, true);
        SignActivity sign = next(main, SignActivity.class);
        type(sign, R.id.sign_in_email, email);
        sign.findViewById(R.id.sign_in_forgot_password_btn).performClick();
        return next(sign, ResetPasswordActivity.class);
    }

    @Test
    public void resetPasswordWithTheSentCodeThenSignsInWithTheNewOne() throws Exception {
        ResetPasswordActivity reset = forgotPassword("marta@example.it");
        AppHost.idleUntil(() -> AccountRoutes.sentCode(server, "recover", "marta@example.it") != null);
        String code = AccountRoutes.sentCode(server, "recover", "marta@example.it");
        typeCode(reset, code);
        AppHost.idleUntil(() -> reset.findViewById(R.id.reset_password_input) != null);
        // Going back from the password page returns to the code page without asking for another
        // code, so recover/start stays at 1.
        reset.onBackPressed();
        AppHost.idleUntil(() -> true);
        assertEquals(1, server.requestCount("recover/start"));
        // Back on the code page, which stays there until a code is typed again.
        assertNull(reset.findViewById(R.id.reset_password_input));
        typeCode(reset, code);
        AppHost.idleUntil(() -> reset.findViewById(R.id.reset_password_input) != null);
        type(reset, R.id.reset_password_input, "Ritrovata12");
        reset.findViewById(R.id.reset_password_confirm_btn_container).performClick();
        AppHost.idleUntil(reset::isFinishing);
        AppHost.signIn("marta@example.it", "Ritrovata12");
        assertEquals("Marta Gallo", QualeBexSession.getInstance(reset).getUser().getDisplayName());
    }

    @Test
    public void aMistypedResetCodeIsRefusedThenTheRightOneResetsThePassword() throws Exception {
        ResetPasswordActivity reset = forgotPassword("stefano@example.it");
        AppHost.idleUntil(() -> AccountRoutes.sentCode(server, "recover", "stefano@example.it") != null);
        String code = AccountRoutes.sentCode(server, "recover", "stefano@example.it");
        // a mistyped code is refused on the password page, which goes back to the code page for the right one
        for (String typed : new String[] {code.equals("000000") ? "111111" : "000000", code}) {
            typeCode(reset, typed);
            AppHost.idleUntil(() -> reset.findViewById(R.id.reset_password_input) != null);
            type(reset, R.id.reset_password_input, "Ritrovata12");
            reset.findViewById(R.id.reset_password_confirm_btn_container).performClick();
            AppHost.idleUntil(() -> reset.isFinishing() || reset.findViewById(R.id.user_code_number_6) != null);
        }
        assertTrue(reset.isFinishing());
        AppHost.signIn("stefano@example.it", "Ritrovata12");
        assertEquals("Stefano Conti", QualeBexSession.getInstance(reset).getUser().getDisplayName());
    }

    @Test
    public void resetOfAnUnknownOrMissingAddressIsToldSo() throws Exception {
        // An empty address gets no reset page at all: the screen finishes and shows the
        // invalid-address toast.
        ResetPasswordActivity missing = forgotPassword("");
        assertNull(missing.findViewById(R.id.reset_phone_number));
        AppHost.idleUntil(missing::isFinishing);
        assertEquals("Indirizzo o numero non valido", ShadowToast.getTextOfLatestToast());

        ResetPasswordActivity unknown = forgotPassword("nessuno@example.it");
        AppHost.idleUntil(unknown::isFinishing);
        assertEquals("Utente non registrato", ShadowToast.getTextOfLatestToast());
    }

    /** Keeps what a call hands back; a failed call keeps its error text. */
    private static <T> CoreController.ParsedResponse<T> into(Object[] result) {
        // Puts either the value or "error: " plus the message into result[0], so a test can wait
        // on a non-null slot for both outcomes and tell a failure by its prefix.
        return new CoreController.ParsedResponse<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
            }

            @Override
            public void onError(String error) {
                result[0] = "error: " + error;
            }
        };
    }

    @Test
    public void userCallsWithoutAScreenHandBackTheSignedInUsersData() throws Exception {
        MainActivity main = signedInOnProfile();
        UserCtrl users = new UserCtrl(main);
        Object[] me = new Object[1], badges = new Object[1], articles = new Object[1], comments = new Object[1];
        users.me(into(me));
        users.getBadges(null, into(badges));
        users.getArticles(into(articles), "published");
        // Comments of author 901, page 1; exactly one comment is expected back.
        users.getAuthorComments("901", 1, into(comments));
        AppHost.idleUntil(() -> me[0] != null && badges[0] != null && articles[0] != null && comments[0] != null);

        assertEquals("Marta Gallo", ((UserModel) me[0]).getDisplayName());
        assertEquals("Bologna", ((UserModel) me[0]).getCity());
        List<?> badgeList = (List<?>) badges[0];
        // Two badges come back, and the second one is the resident badge.
        assertEquals(2, badgeList.size());
        assertEquals("Residente", ((Badge) badgeList.get(1)).title);
        // The user has no published articles, so an empty list rather than an error is expected.
        assertTrue(((List<?>) articles[0]).isEmpty());
        assertEquals(1, ((List<?>) comments[0]).size());
        assertEquals("Anche i regionali?", ((Comment) ((List<?>) comments[0]).get(0)).getContent());
    }

    @Test
    public void signInWithAnAddressThatHasNoAccountSaysSo() throws Exception {
        MainActivity main = startOnProfile();
        SignActivity.openSign(main, false, true);
        SignActivity sign = next(main, SignActivity.class);
        type(sign, R.id.sign_in_email, "nessuno@example.it");
        type(sign, R.id.sign_in_password, "Password1");
        sign.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        // Waits for any toast, then checks that it is the unregistered-user message and that no
        // session was created.
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Utente non registrato", ShadowToast.getTextOfLatestToast());
        assertFalse(QualeBexSession.getInstance(main).isLoggedIn());
    }

    @Test
    public void signInWithAnExpiredGuestTokenSendsThePasswordOnlyInTheForm() throws Exception {
        server.addAccount("mario@example.it", "Password1!", "Mario Rossi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guest tokens must be stored before they are expired, so the sign-in starts from an
        // expired token.
        AppHost.idleUntilGuestTokensStored(server);
        server.expireTokens();
        AppHost.signIn("mario@example.it", "Password1!");

        assertTrue(QualeBexSession.getInstance(main).isLoggedIn());
        // With the expired token, sign-in goes out twice; every raw query is then checked, so the
        // password must appear in none of them and travels only in the form.
        assertEquals(2, server.requestCount("user/signin"));
        for (String query : new ArrayList<>(server.rawQueries)) assertFalse(query, query.contains("Password1"));
    }

    @Test
    public void emailSignInFromProfileSignsTheUserIn() throws Exception {
        server.addAccount("mario@example.it", "Password1!", "Mario Rossi");
        MainActivity main = startOnProfile();
        // The same lookup that profileTab does, written out in place.
        SettingsFragment settings = (SettingsFragment) main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.SETTINGS_FRAGMENT));
        settings.rootView.findViewById(R.id.signIn_button).performClick();

        SignActivity sign = next(main, SignActivity.class);
        type(sign, R.id.sign_in_email, "mario@example.it");
        type(sign, R.id.sign_in_password, "Password1!");
        sign.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        AppHost.idleUntil(sign::isFinishing);

        QualeBexSession session = QualeBexSession.getInstance(main);
        assertTrue(session.isLoggedIn());
        assertEquals("Mario Rossi", session.getUser().getDisplayName());
        assertEquals("e_mail", session.getUser().getType());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
    }
}
