package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ArticleTest {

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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> server.requestCount("app/start") == 1);
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.NOTIFICATIONS_INDEX).select();
        until(() -> texts(activity.findViewById(R.id.main_container)).contains(title));
        RecyclerView list = activity.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).findViewById(R.id.click_view).performClick();
        }
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        until(() -> content.adapter != null && texts(content.verticalPager).contains(title));
        return content;
    }

    /** Turns the main looper, frames included, until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppHost.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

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
            if (view.isShown() && view.getText().length() > 0) texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void articleFromNotificationShowsHeadBodyTagsFooterAndRelateds() throws Exception {
        ContentActivity content = openFromNotifications("Chiusura della tangenziale nel fine settimana");
        List<String> texts = texts(content.verticalPager);

        assertInOrder(texts, "Chiusura della tangenziale nel fine settimana", "Giulia Neri",
                "Da venerdì sera la tangenziale resta chiusa tra le uscite 3 e 8.", "Le deviazioni",
                "• Uscita 3: via Emilia\n• Uscita 8: viale Europa", "I lavori riguardano il manto stradale.",
                "Riapriremo lunedì all'alba.", "Uscite 3-8", "Sabato e domenica", "Viabilità", "Salva",
                "Nuovo parcheggio in centro: ecco gli orari");
        for (String text : new String[] {"Da venerdì sera la tangenziale resta chiusa tra le uscite 3 e 8.",
                "I lavori riguardano il manto stradale.", "Riapriremo lunedì all'alba."}) {
            assertEquals(text, texts.indexOf(text), texts.lastIndexOf(text));
        }
        assertEquals("2", ((TextView) content.findViewById(R.id.action_text)).getText().toString());
        assertTrue(content.findViewById(R.id.back_arrow).isShown());
    }

    static void assertInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " after " + at + " in " + texts, next >= 0);
            at += next + 1;
        }
    }
}
