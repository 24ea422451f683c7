/*
 * Robolectric tests that walk the app's publish flow the way a user would and then check what
 * reached the server. Each test starts with a fresh server from AppHost and usually signs in
 * through the main screen. It then opens a form through the feed button and the type chooser,
 * fills its rows, answers the pickers the form launches, and taps send. Assertions read the
 * server's recorded uploads and per-path request counts. Rows of a RecyclerView exist only after
 * layout, so nearly every helper lays the screen out first, and each wait goes through
 * AppHost.idleUntil until its condition holds.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.fragments.UploadFormFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.network.CoreController;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Replaced before every test and stopped after it, so uploads and request counts never carry
     * over between tests.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        // Robolectric's MimeTypeMap starts with no mappings, so the extension of the .jpg files
        // that pickImages writes is registered here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Granted up front, as a user who had already allowed it, before any gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void stopServer() {
        server.stop();
        // Passing null puts back the JVM's own default zone; without this the New York zone set by
        // the event test would leak into later tests run in the same JVM.
        TimeZone.setDefault(null);
    }

    @Test
    public void feedButtonPostsAContentWithItsImageAndPlaceThatThenIsAmongTheUsersItems() throws Exception {
        MainActivity main = startSignedIn();
        NewContentActivity content = openFromFeedButton(main, "Foto e video", NewContentActivity.class);
        UploadFormFragment form = (UploadFormFragment) content.currentFragment;

        type(form, NewContent.ContentType.INPUT, "Buca in via Rizzoli");
        type(form, NewContent.ContentType.DESCRIPTION, "Una buca profonda davanti al civico 1");
        pickPlace(content, form);
        // The place text is built from the Address that pickPlace hands to the geocoder shadow, in
        // the form's own layout.
        assertEquals("Via Rizzoli - 1, - Bologna - (BO)", ((TextView) row(form, NewContent.ContentType.POSITION)
                .findViewById(AppResources.id.new_content_value)).getText().toString());
        pickImages(content, form, 1);
        send(form);

        // The dialog message starts empty, so this waits for the upload to end either way; the
        // next assertion tells success from failure.
        AppHost.idleUntil(() -> text(form, AppResources.id.upload_dialog_message).length() > 0);
        assertEquals(content.getString(R.string.content_upload_ok), text(form, AppResources.id.upload_dialog_message));
        assertEquals(1, shadowOf((NotificationManager) content.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        JSONObject item = server.uploads.get(0);
        assertEquals("Buca in via Rizzoli", item.getString("title"));
        assertEquals("Foto e video", item.getString("type"));
        assertEquals("foto", item.getString("category"));
        // Only seven characters are compared, so 44.49381 passes whether the app sends it rounded
        // or in full.
        assertEquals("44.4938", item.getString("latitude").substring(0, 7));
        assertTrue(item.getJSONArray("media").getString(0).endsWith(".jpg"));
        // With one picked image, the cover index the form sends is that image's position, 0.
        assertEquals("0", item.getString("cover"));
        assertEquals("Mario Rossi", item.getJSONObject("user").getString("name"));

        AtomicReference<List<UserContent>> articles = new AtomicReference<>();
        // Reply stores the parsed list in the reference, and idleUntil polls until it is set; an
        // error reply throws instead of storing anything.
        new UserCtrl(content).getArticles(new Reply<>(articles), null);
        AppHost.idleUntil(() -> articles.get() != null);
        assertEquals("Buca in via Rizzoli", articles.get().get(0).title);

        // The user's activity on their public profile starts with it.
        PublicProfileActivity profile = CommunityProfileTest.openProfile(item.getJSONObject("user").getString("id"));
        // The public profile's own feed fragment, looked up by its container, lists the user's
        // activity once its adapter has loaded.
        ProfileFeedFragment activity = (ProfileFeedFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_feed_container);
        AppHost.idleUntil(() -> activity.adapter.getItemCount() > 0);
        assertEquals("Buca in via Rizzoli", activity.adapter.feedItems.get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the media row stays on screen
    public void sixImagesPickedAtOnceAddFiveAndShowTheMediaEditButton() throws Exception {
        MainActivity main = startSignedIn();
        NewContentActivity content = openFromFeedButton(main, "Foto e video", NewContentActivity.class);
        UploadFormFragment form = (UploadFormFragment) content.currentFragment;
        // Six pictures come back in one clip; pickImages waits until min(6, 5) = 5 are in the
        // form's media list.
        pickImages(content, form, 6);

        assertEquals(View.VISIBLE, row(form, NewContent.ContentType.MEDIA).findViewById(AppResources.id.new_content_media_edit).getVisibility());
    }

    @Test
    public void aContentTheServerRefusesShowsTheFieldErrorsAndAFailedOneItsReason() throws Exception {
        MainActivity main = startSignedIn();
        NewContentActivity content = openFromFeedButton(main, "Segnalazione", NewContentActivity.class);
        UploadFormFragment form = (UploadFormFragment) content.currentFragment;
        // No title and no image are given, so the media row is expected to carry the
        // required-field error.
        type(form, NewContent.ContentType.DESCRIPTION, "Semaforo spento");
        pickPlace(content, form);
        send(form);

        AppHost.idleUntil(() -> text(form, AppResources.id.upload_dialog_message).length() > 0);
        assertEquals("Controlla i campi evidenziati", text(form, AppResources.id.upload_dialog_message));
        View media = row(form, NewContent.ContentType.MEDIA);
        assertEquals("Campo obbligatorio", ((TextView) media.findViewById(AppResources.id.new_content_error)).getText().toString());
        assertTrue(server.uploads.isEmpty());

        // The dialog is closed before the retry; with the server stopped, the second send cannot
        // reach it and must end in the failure title.
        form.requireView().findViewById(AppResources.id.upload_dialog_close).performClick();
        server.stop();
        send(form);
        AppHost.idleUntil(() -> text(form, AppResources.id.upload_dialog_message).length() > 0);
        assertEquals(content.getString(R.string.content_upload_failed), text(form, AppResources.id.upload_dialog_title));
        // The failed upload leaves the form open so the user can try again.
        assertFalse(content.isFinishing());
    }

    @Test
    public void aDiscussionAboutASuggestedTagPostsToItsEndpoint() throws Exception {
        NewDiscussionActivity discussion = openFromFeedButton(startSignedIn(), "Discussione", NewDiscussionActivity.class);
        UploadFormFragment form = discussion.currentFragment;
        type(form, NewContent.ContentType.INPUT, "Più piste ciclabili");
        type(form, NewContent.ContentType.DESCRIPTION, "Parliamone");
        // The suggested tags must have arrived before the drop menu opens, or the bottom sheet
        // list would be empty.
        AppHost.idleUntil(() -> server.requestCount("subscription/suggested") == 1);
        row(form, NewContent.ContentType.DROP_MENU).performClick();
        RecyclerView tags = form.requireView().findViewById(AppResources.id.bottom_sheet_recycler);
        // The sheet's RecyclerView creates its rows only when laid out.
        layout(discussion);
        AppHost.idleUntil(() -> tags.getChildCount() > 0);
        // Whatever the server suggests first becomes the expected value of the upload's arguments
        // field.
        String tag = ((TextView) tags.getChildAt(0).findViewById(AppResources.id.search_item_text)).getText().toString();
        tags.getChildAt(0).performClick();
        send(form);

        AppHost.idleUntil(() -> !server.uploads.isEmpty());
        assertEquals(tag, server.uploads.get(0).getString("arguments"));
        assertEquals("discussion", server.uploads.get(0).getString("model"));
    }

    @Test
    public void aDiscussionSentBeforeTheGuestTokenArrivesWaitsForIt() throws Exception {
        // Built directly, with no account and no sign-in, so the screen works with a guest
        // session.
        NewDiscussionActivity discussion = Robolectric.buildActivity(NewDiscussionActivity.class).setup().get();
        UploadFormFragment form = discussion.currentFragment;
        // The tags, asked before any token, come back refused and are asked again with the refreshed one.
        AppHost.idleUntil(() -> server.requestCount("subscription/suggested") == 2 && server.requestCount("session/guest") == 1);
        // A condition that is true at once, used here and in the helpers so that work queued by
        // the previous step gets a turn.
        AppHost.idleUntil(() -> true);
        // With the saved guest token removed, the send below starts without one and has to wait
        // for the session before posting.
        discussion.getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().remove("GUEST_TOKEN").commit();
        type(form, NewContent.ContentType.INPUT, "Mercato del sabato");
        type(form, NewContent.ContentType.DESCRIPTION, "Orari nuovi?");
        // Sets the tag as a search result would, without going through the bottom sheet.
        form.onSearchResult("Cultura");
        send(form);

        AppHost.idleUntil(() -> !server.uploads.isEmpty());
        assertEquals("Mercato del sabato", server.uploads.get(0).getString("title"));
        // One call to the discussion endpoint means the wait for the token did not lead to a
        // repeated post.
        assertEquals(1, server.requestCount("upload/discussion"));
    }

    @Test
    public void anEventWithThePickedDayAndPlaceAndAProductPostToTheirEndpoints() throws Exception {
        // A user west of UTC, where the picker's UTC midnight is still the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        MainActivity main = startSignedIn();
        NewEventUploadActivity event = openFromFeedButton(main, "Evento", NewEventUploadActivity.class);
        UploadFormFragment form = event.currentFragment;
        type(form, NewContent.ContentType.INPUT, "Sagra del tortellino");
        type(form, NewContent.ContentType.DESCRIPTION, "In piazza");
        // The returned day is the picker's UTC midnight formatted in UTC, so the row and the sent
        // date must both show that day, not the evening before as New York would.
        String firstDay = pickFirstDay(form);
        assertEquals(firstDay, ((TextView) row(form, NewContent.ContentType.CALENDAR)
                .findViewById(AppResources.id.new_content_value)).getText().toString());
        pickPlace(event, form);
        send(form);
        AppHost.idleUntil(() -> server.requestCount("upload/event") == 1 && !server.uploads.isEmpty());
        assertTrue(server.uploads.get(0).getString("position").contains("Bologna"));
        assertEquals(firstDay, server.uploads.get(0).getString("date"));
        assertEquals("44.4938", server.uploads.get(0).getString("latitude").substring(0, 7));

        // For an announcement, the feed button flow stops at the chooser, which then starts the
        // product screen with its own type list.
        NewContentActivity chooser = openFromFeedButton(main, "Annuncio", NewContentActivity.class);
        NewProductActivity product = started(chooser, NewProductActivity.class);
        chooseType(product, "Vendo");
        UploadFormFragment productForm = (UploadFormFragment) product.currentFragment;
        type(productForm, NewContent.ContentType.INPUT, "Bicicletta da città");
        type(productForm, NewContent.ContentType.DESCRIPTION, "Usata poco");
        send(productForm);
        AppHost.idleUntil(() -> server.requestCount("upload/product") == 1 && server.uploads.size() == 2);
        // Index 0 is expected to hold the product, the later of the two uploads.
        assertEquals("vendo", server.uploads.get(0).getString("category"));
    }

    // The user's way through the app

    private MainActivity startSignedIn() throws Exception {
        // The account exists on the server before the app starts, and sign-in waits for the single
        // app start request.
        server.addAccount("mario@example.it", "segreta1", "Mario Rossi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        AppHost.signIn("mario@example.it", "segreta1");
        return main;
    }

    /**
     * Taps the feed's publish button and picks a kind in the type chooser; the screen of that kind.
     */
    private <T extends Activity> T openFromFeedButton(MainActivity main, String kind, Class<T> screen) throws Exception {
        // Selecting the feed tab creates the feed fragment asynchronously, so both its presence in
        // the fragments map and its view are awaited before the publish button is tapped.
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        AppHost.idleUntil(() -> main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT)) instanceof FeedFragment);
        Fragment feed = main.fragments.get(MainActivity.CurrentFragment.keyOf(MainActivity.CurrentFragment.FEED_FRAGMENT));
        AppHost.idleUntil(() -> feed.getView() != null);
        feed.requireView().findViewById(AppResources.id.toolbar_fab_btn).performClick();
        NewContentActivity chooser = started(main, NewContentActivity.class);
        chooseType(chooser, kind);
        // When the kind's form lives in the chooser itself, the chooser is returned; otherwise the
        // activity the chooser started is built from its captured intent.
        return screen == NewContentActivity.class ? screen.cast(chooser) : started(chooser, screen);
    }

    /**
     * Clicks the chooser row whose text matches the title, then lets the resulting activity start
     * and lays it out again.
     */
    private void chooseType(Activity chooser, String title) throws Exception {
        layout(chooser);
        RecyclerView types = chooser.findViewById(AppResources.id.new_type_recycler);
        AppHost.idleUntil(() -> {
            // Layout is repeated inside the wait because the list may get its items after the
            // first pass, and children only appear on layout.
            layout(chooser);
            return types.getChildCount() > 0;
        });
        click(types, title);
        AppHost.idleUntil(() -> true);
        layout(chooser);
    }

    private <T extends Activity> T started(Activity from, Class<T> screen) throws Exception {
        // Each call takes the next intent from the shadow's queue, so repeated calls see
        // successive launches rather than the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the captured intent keeps whatever extras the previous screen put in it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.idleUntil(() -> true);
        layout(activity);
        return activity;
    }

    /**
     * The place row opens the map picker, whose result is handed back as the picker gives it; the
     * host's geocoder names the place.
     */
    private void pickPlace(Activity screen, UploadFormFragment form) throws Exception {
        Address address = new Address(Locale.ITALY);
        address.setThoroughfare("Via Rizzoli");
        address.setSubThoroughfare("1");
        address.setLocality("Bologna");
        address.setLatitude(44.49381);
        address.setLongitude(11.34626);
        // The geocoder shadow answers every lookup with this one address, whatever the
        // coordinates.
        shadowOf(form.geocoder).setFromLocation(Collections.singletonList(address));
        row(form, NewContent.ContentType.POSITION).performClick();
        // The place row first offers a list of choices; item 0 is the one that launches
        // MapActivity for a result.
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The coordinates are returned under the extra keys the map picker uses, and the form then
        // sets its coordinates from them.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 44.49381).putExtra("activity.loc.picker.longitude", 11.34626));
        AppHost.idleUntil(() -> form.coordinates != null);
    }

    /**
     * The media row's add cell, "from the gallery", and the picked pictures handed back as the gallery gives them:
     * one as the result's data, several as its clip data.
     */
    private void pickImages(Activity screen, UploadFormFragment form, int count) throws Exception {
        Intent picked = new Intent();
        for (int i = 0; i < count; i++) {
            File picture = new File(screen.getCacheDir(), "buca" + i + ".jpg");
            // A few fixed bytes, so each file exists and is not empty when the form reads it.
            Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x01, 0x02, (byte) 0xFF, (byte) 0xD9});
            // A single pick arrives as the result's data URI; for several, the first creates the
            // ClipData and the rest are added to it.
            if (count == 1) picked.setData(Uri.fromFile(picture));
            else if (i == 0) picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(picture)));
            else picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture)));
        }
        RecyclerView media = row(form, NewContent.ContentType.MEDIA).findViewById(AppResources.id.new_content_media_recycler);
        layout(screen);
        // The last cell of the media list is the add cell, which opens a dialog of sources.
        media.getChildAt(media.getChildCount() - 1).performClick();
        android.app.AlertDialog sources = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        sources.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // At most five pictures are kept, so for example 6 picked waits for 5.
        AppHost.idleUntil(() -> form.newMediaList.size() == Math.min(count, 5));
    }

    /**
     * The dates row opens the date dialog; its first day, taken as start and end, is confirmed. The day as the
     * picker holds it (UTC midnight), dd/MM/yyyy.
     */
    private String pickFirstDay(UploadFormFragment form) throws Exception {
        row(form, NewContent.ContentType.CALENDAR).performClick();
        AppHost.idleUntil(() -> form.getChildFragmentManager().findFragmentByTag("event_dates") != null);
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) form.getChildFragmentManager().findFragmentByTag("event_dates");
        Dialog dates = picker.requireDialog();
        // The dialog is laid out on its own, 1920 px tall, so the month grid has its day cells.
        layout(dates.getWindow().getDecorView(), 1920);
        AdapterView<?> days = findDays(dates.getWindow().getDecorView());
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            // Blank or disabled cells pad the grid and fall outside the allowed range; the first
            // enabled cell with a number is the month's first selectable day.
            if (day.isEnabled() && day instanceof TextView && ((TextView) day).getText().length() > 0) {
                // Clicking the same day twice makes it both the start and the end of the range.
                days.performItemClick(day, days.getFirstVisiblePosition() + i, 0);
                days.performItemClick(day, days.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        dates.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // The selection's first value is the range start as epoch milliseconds at UTC midnight.
        long day = ((Pair<Long, Long>) picker.getSelection()).first;
        // Formatted at UTC, that midnight stays on its own date; read in New York it would fall on
        // the previous day.
        return Instant.ofEpochMilli(day).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private void send(UploadFormFragment form) throws Exception {
        // Laying out first makes sure the action row at the bottom of the form has been created.
        layout(form.requireActivity());
        row(form, NewContent.ContentType.ACTION).findViewById(AppResources.id.new_content_action_btn).performClick();
        AppHost.idleUntil(() -> true);
    }

    private static void type(UploadFormFragment form, NewContent.ContentType type, String text) {
        ((TextView) row(form, type).findViewById(AppResources.id.new_content_input)).setText(text);
    }

    private static View row(UploadFormFragment form, NewContent.ContentType type) {
        layout(form.requireActivity());
        // Each form row carries its ContentType as a view tag; the assertion's message names the
        // type when a row is missing.
        View row = form.getNewContentRecycler().findViewWithTag(type);
        assertNotNull(type.name(), row);
        return row;
    }

    /**
     * Clicks the first child that has the title anywhere inside it and fails the test if none
     * does.
     */
    private static void click(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (hasText(child, title)) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches depth first and returns true at the first TextView whose whole text equals the
     * given text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static AdapterView<?> findDays(View view) {
        // The day grid is the first AdapterView found whose class name contains "Calendar"; null
        // if the tree has none.
        if (view instanceof AdapterView && view.getClass().getSimpleName().contains("Calendar")) return (AdapterView<?>) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = findDays(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(UploadFormFragment form, int id) {
        return ((TextView) form.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Lays the screen out tall enough for every row of a form.
     */
    private static void layout(Activity activity) {
        // Width 1080 px and a height of 6000 px, so every row of a long form gets bound.
        layout(activity.getWindow().getDecorView(), 6000);
    }

    private static void layout(View root, int height) {
        // Both specs are EXACTLY, so the root takes exactly the given width and height whatever
        // its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /**
     * Keeps a successful reply in the shared reference for the test to poll; an error throws an
     * AssertionError carrying the error text.
     */
    private static final class Reply<T> implements CoreController.ParsedResponse<T> {
        final AtomicReference<T> result;

        Reply(AtomicReference<T> result) {
            this.result = result;
        }

        @Override
        public void onSuccess(T reply) {
            result.set(reply);
        }

        @Override
        public void onError(String error) {
            throw new AssertionError(error);
        }
    }
}
