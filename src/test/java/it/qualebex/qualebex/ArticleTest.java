/*
 * Robolectric tests of the article screen, against content served by the server that AppHost
 * starts for each test. Most tests open an article by tapping its row in the notifications tab of
 * the main screen; others start ContentActivity from a VIEW intent. The tests then check the
 * visible texts, the holder classes of the content list's rows, and the intents the screen starts.
 * Helpers walk the view tree, find rows by holder class, tap in-text link spans and check ordered
 * subsequences. The very tall screen qualifier lets the list lay out all rows at once, so rows
 * near the end exist as children without scrolling.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.data.Preferences;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ArticleTest {

    /**
     * Started fresh for each test, so request counts never carry over between tests.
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

    /** Opens, from the app's start, the article of the notification row with that title. */
    private ContentActivity openFromNotifications(String title) throws Exception {
        // setup takes the main activity through create, start and resume, which sends the start
        // request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At least one start request is enough here; this test only needs the app to be running,
        // not an exact count.
        until(() -> server.requestCount("app/start") >= 1);
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.NOTIFICATIONS_INDEX).select();
        until(() -> texts(activity.findViewById(R.id.main_container)).contains(title));
        RecyclerView list = activity.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every laid-out row whose texts include the title. Rows that were never laid
            // out are not searched.
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).findViewById(R.id.click_view).performClick();
        }
        // Robolectric records the intent from the click without launching anything, so the content
        // activity is built by hand from that intent.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // adapter stays null until the content has loaded, so it is checked before reading the
        // pager's texts.
        until(() -> content.adapter != null && texts(content.verticalPager).contains(title));
        return content;
    }

    /** Turns the main looper, frames included, until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        AppHost.idleUntil(() -> {
            // Each pass moves the paused main looper's clock on by 50 ms, so delayed posts and
            // frame callbacks get to run; idling without moving the clock would not reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Depth-first and in child-index order, root included, so texts come out in the order their
     * views sit in the tree.
     */
    static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            // isShown drops views that are hidden themselves or through an ancestor, and empty
            // texts are dropped too. Duplicate texts are kept, which the once-only checks rely on.
            if (view.isShown() && view.getText().length() > 0) texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void articleFromNotificationShowsHeadBodyTagsFooterAndRelateds() throws Exception {
        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");
        List<String> texts = texts(content.verticalPager);

        // assertInOrder lets other texts sit between the expected ones, so it checks order but not
        // adjacency.
        assertInOrder(texts, "Chiusura della tangenziale nel fine settimana", "Giulia Neri",
                "Da venerdì sera la tangenziale resta chiusa tra le uscite 3 e 8.", "Le deviazioni",
                "• Uscita 3: via Emilia\n• Uscita 8: viale Europa", "I lavori riguardano il manto stradale.",
                "Riapriremo lunedì all'alba.", "Uscite 3-8", "Sabato e domenica", "Viabilità", "Salva",
                "Nuovo parcheggio in centro: ecco gli orari");
        for (String text : new String[] {"Da venerdì sera la tangenziale resta chiusa tra le uscite 3 e 8.",
                "I lavori riguardano il manto stradale.", "Riapriremo lunedì all'alba."}) {
            // Equal first and last index means the paragraph appears exactly once. A missing text
            // would give -1 for both, but the order check above has already shown each one is
            // present.
            assertEquals(text, texts.indexOf(text), texts.lastIndexOf(text));
        }
        assertEquals("2", ((TextView) content.findViewById(R.id.action_text)).getText().toString());
        // The back arrow must be visible on an article opened from another screen.
        assertTrue(content.findViewById(R.id.back_arrow).isShown());
    }

    @Test
    public void eventAndFilmShowTheirInfoRows() throws Exception {
        // Each call builds a new main activity and a new content activity, so the two articles are
        // checked on separate screens.
        List<String> event = texts(openFromNotifications("Nuovo parcheggio in centro: ecco gli orari").verticalPager);
        assertInOrder(event, "Nuovo parcheggio in centro: ecco gli orari", "Piazza Maggiore", "Dal 2026-12-20 al 2026-12-21",
                "2 euro l'ora", "https://www.example.org/parcheggio", "Il parcheggio apre con 300 posti.");

        List<String> film = texts(openFromNotifications("Allerta meteo gialla per temporali domani").verticalPager);
        // The director line is matched with contains, since it may share its TextView with other
        // text.
        assertTrue(film.toString(), film.stream().anyMatch(text -> text.contains("Regia: Marta Bassi")));
        assertInOrder(film, "Sala 1", "18:00 20:30", "Sala 2", "21:00", "Una commedia sulla pioggia.");
    }

    @Test
    public void divShowsItsOwnTextAndItsParagraphOnceEach() throws Exception {
        List<String> texts = texts(openFromNotifications("Nuovo parcheggio in centro: ecco gli orari").verticalPager);
        for (String text : new String[] {"L'ingresso è da via Marconi.", "Le prime due ore sono gratuite."}) {
            // Counting exact matches fails both when the text is missing and when the container
            // and its inner paragraph each render it.
            assertEquals(texts.toString(), 1, texts.stream().filter(text::equals).count());
        }
    }

    @Test
    public void embeddedVideoShowsItsAttachmentOnce() throws Exception {
        ContentActivity content = openFromNotifications("Concerto gratuito in piazza Maggiore stasera");
        List<String> rows = rows(content);
        // Exactly one ImageHolder row proves the video's attachment image is not shown a second
        // time next to the web embed.
        assertEquals(rows.toString(), 1, rows.stream().filter("ImageHolder"::equals).count());
        assertTrue(rows.toString(), rows.contains("WebContentHolder"));
    }

    @Test
    public void inTextLinksOpenArticlesOfBothSitesInTheAppAndOtherPagesOutside() throws Exception {
        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");

        Intent open = tapLink(content, "notizia-1002");
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        // An article of either site opens ContentActivity, with content_url built from the article
        // id on that site's base URL.
        assertEquals(APICtrl.BASE_URL + "item/show?id=1002", open.getStringExtra("content_url"));
        assertEquals(APICtrl.TODAY_BASE_URL + "item/show?id=2001", tapLink(content, "notizia-2001").getStringExtra("content_url"));
        Intent outside = tapLink(content, "www.example.org");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // A link to any other host leaves the app as a VIEW intent carrying the unchanged URL.
        assertEquals("https://www.example.org/traffico", outside.getDataString());
    }

    @Test
    public void viewIntentOfAnArticlePageOpensTheArticle() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news.example/cronaca/notizia-1003.html"));
        // Resolving through the package manager checks the manifest's filter for article pages,
        // not just the activity's own handling.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ContentActivity.class.getName(), resolved.activityInfo.name);

        // The resolved package and class are set on the same intent, so the activity gets exactly
        // what the system would deliver.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, view.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)).setup().get();
        until(() -> texts(content.verticalPager).contains("Una commedia sulla pioggia."));
        // The id is taken from the page name, so notizia-1003.html gives 1003.
        assertEquals("1003", content.contentId);
    }

    @Test
    public void viewIntentOfASitePageThatIsNoArticleOpensItOutsideTheApp() throws Exception {
        // The class is set explicitly, so the activity is reached even though this page is not an
        // article.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news.example/redazione/contatti.html"))
                .setClass(RuntimeEnvironment.getApplication(), ContentActivity.class);
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, view).setup().get();
        until(content::isFinishing);

        Intent outside = shadowOf(content).getNextStartedActivity();
        assertEquals(view.getDataString(), outside.getDataString());
        ResolveInfo target = resolveOnDevice(outside);
        // Null is accepted, since no app on the test device may handle the page; the only failure
        // is a target inside this app, which would send the page straight back.
        assertTrue(String.valueOf(target), target == null || !target.activityInfo.packageName.equals(content.getPackageName()));
    }

    @Test
    public void anArticleLinkToAnotherAppOpensThatApp() throws Exception {
        ComponentName store = new ComponentName("it.example.store", "it.example.store.DetailsActivity");
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addDataScheme("market");
        details.addDataAuthority("details", null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, details);

        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");
        Intent open = tapLink(content, "market://");
        assertEquals(store.getClassName(), resolveOnDevice(open).activityInfo.name);
    }

    @Test
    public void galleryImageOpensTheGalleryAtItAndVideosOpenThePlayer() throws Exception {
        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");
        ViewPager gallery = row(content, "GalleryHolder").findViewById(R.id.gallery_pager);
        // Centring the pager on page 1 keeps pages 0, 1 and 2 as children, because ViewPager keeps
        // one page either side by default.
        gallery.setCurrentItem(1, false);
        until(() -> gallery.getChildCount() == 3);
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            gallery.getChildAt(i).findViewById(R.id.image_gallery).performClick();
            Intent open = shadowOf(content).getNextStartedActivity();
            // Each tap must open the gallery with all three images and its own page as the start
            // position.
            assertEquals(3, open.getParcelableArrayListExtra(GalleryActivity.IMAGES_KEY).size());
            positions.add(open.getIntExtra(GalleryActivity.POSITION_KEY, -1));
        }
        // Sorted, because child order need not match page order; the sorted list must be exactly
        // 0, 1, 2.
        positions.sort(null);
        assertEquals(Arrays.asList(0, 1, 2), positions);

        row(content, "VideoHolder").findViewById(R.id.play_button_container).performClick();
        Intent player = shadowOf(content).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(MEDIA + "sd_sopralluogo.mp4", player.getStringExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA));
        // The built player must read the same path from the intent into videoPath.
        assertEquals(player.getStringExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA),
                Robolectric.buildActivity(VideoFullscreenActivity.class, player).setup().get().videoPath);

        ContentActivity film = openFromNotifications("Allerta meteo gialla per temporali domani");
        row(film, "FilmTrailerHolder").findViewById(R.id.click_view).performClick();
        // The trailer row opens the same fullscreen player with its own video.
        assertEquals(MEDIA + "hd_trailer.mp4", shadowOf(film).getNextStartedActivity().getStringExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA));
    }

    @Test
    public void itemAdShowsAtItsIndexCountsItsImpressionOnceAndSendsPhoneLinksOut() throws Exception {
        // Consent is saved before the article opens, so it is already stored when the rows are
        // built.
        GartetroCMPInternal.saveConsent(RuntimeEnvironment.getApplication(), GartetroCMP.getStorage(), Preferences.acceptAll());
        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");

        List<String> rows = rows(content);
        // The ad holder must be the fifth laid-out row, index 4.
        assertEquals(rows.toString(), 4, rows.indexOf("AdvHolder"));
        WebView ad = row(content, "AdvHolder").findViewById(R.id.advert_webview);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Officina Rossi: chiama ora"));

        ViewGroup impressions = content.findViewById(R.id.block_impression);
        // A single WebView in block_impression shows the impression was added once.
        assertEquals(1, impressions.getChildCount());
        assertTrue(shadowOf((WebView) impressions.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("impression_ad-7.gif"));

        // Robolectric's WebView loads no pages, so the client's callbacks are called by hand.
        WebViewClient client = shadowOf(ad).getWebViewClient();
        client.onPageFinished(ad, "https://www.news.example/");
        assertEquals(View.GONE, row(content, "AdvHolder").findViewById(R.id.progress).getVisibility());
        // Returning true means the WebView did not load the tel: link itself; the intent it
        // started must then carry that link.
        assertTrue(client.shouldOverrideUrlLoading(ad, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("tel:+390510000000"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        assertEquals("tel:+390510000000", shadowOf(content.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Records every URL that any WebView, attached or not, is asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it collects loads from WebViews the test never holds. The test that uses it
         * clears it first.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calls the parent shadow so its own record of the last load stays up to date.
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void openingAnArticleTracksItsClickOnce() throws Exception {
        RecordingWebView.loaded.clear();
        openFromNotifications("Chiusura della tangenziale nel fine settimana");
        // Exactly one: zero means the click was never tracked, two means it was tracked twice.
        assertEquals(RecordingWebView.loaded.toString(), 1,
                RecordingWebView.loaded.stream().filter((APICtrl.BASE_URL + "item/track/click/?id=1001")::equals).count());
    }

    @Test
    public void premiumArticleShowsItsPreviewAndThePromptWhoseButtonOpensTheStore() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.national-news.example/cronaca/notizia-2002.html"))
                .setClass(RuntimeEnvironment.getApplication(), ContentActivity.class);
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, link).setup().get();
        // The billing row comes after the content has loaded, so waiting for it also waits for the
        // adapter.
        until(() -> content.adapter != null && rows(content).contains("ContentBillingHolder"));

        List<String> rows = rows(content);
        // The billing prompt must come right after the preview row.
        assertEquals(rows.toString(), rows.indexOf("EncryptedTextHolder") + 1, rows.indexOf("ContentBillingHolder"));
        List<String> texts = texts(content.verticalPager);
        // Trimmed, because the preview text may carry surrounding whitespace in its view.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.trim().equals("Lo sciopero inizia alle 21 di giovedì.")));
        for (String text : texts) {
            // No shown text may contain the unsupported-content message or the given raw string.
            assertFalse(text, text.contains("non supportato") || text.contains("q7Vx3JkLm9Rz0TfWb2YhNc8sPd4GuEiAoK1lQ6vXyZ5nMrH="));
        }

        row(content, "ContentBillingHolder").findViewById(R.id.content_sub_btn).performClick();
        Intent store = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The button must open a store details page for an app.
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    private static final String MEDIA = "https://www.news.example/~media/";

    /** Taps the in-text link whose URL contains the given part; the activity that it starts. */
    static Intent tapLink(ContentActivity content, String part) throws Exception {
        List<TextView> views = new ArrayList<>();
        collect(content.verticalPager, TextView.class, views);
        for (TextView view : views) {
            if (!(view.getText() instanceof Spanned)) continue;
            for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class)) {
                // Clicks every matching span in every TextView; if several match, several intents
                // may be queued, and only the first is returned.
                if (span.getURL().contains(part)) span.onClick(view);
            }
        }
        // Waits until something has been started, since some link handling finishes on later
        // looper turns.
        until(() -> shadowOf(content).peekNextStartedActivity() != null);
        return shadowOf(content).getNextStartedActivity();
    }

    /** The target a device finds for the intent: through its selector when it has one, which Robolectric ignores. */
    static ResolveInfo resolveOnDevice(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent.getSelector() != null ? intent.getSelector() : intent, 0);
    }

    /** The view of the content list's first row of that holder class. */
    static View row(ContentActivity content, String holder) {
        RecyclerView list = content.findViewById(R.id.content_recycler);
        // The index in rows is the child index. A missing holder gives -1, getChildAt then returns
        // null, and the caller fails on it.
        return list.getChildAt(rows(content).indexOf(holder));
    }

    /** The holder classes of the content list's rows, in order. */
    static List<String> rows(ContentActivity content) {
        RecyclerView list = content.findViewById(R.id.content_recycler);
        List<String> rows = new ArrayList<>();
        // Simple class names, as the tests compare them.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
        return rows;
    }

    static void assertInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            // Searches only after the previous match. With texts [a, b, c, b] and expected b, b:
            // at is -1, b is found at 1, so at becomes 1; the second search in [c, b] finds b at
            // offset 1, so at becomes 3.
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " after " + at + " in " + texts, next >= 0);
            at += next + 1;
        }
    }
}
