/*
 * Checks the home-screen news widget from start to finish under Robolectric. The app is opened
 * once and closed, a widget is created, and the queued work fetches item/latest from the local
 * server. The fetched items are stored where WidgetNewsHelper.loadNews reads them and where the
 * HomeNewsService row factory gets its rows. The first stored item is then handed to MainActivity
 * as a tap, which must start ContentActivity with that item's URL, and a later update broadcast
 * must fetch the news a second time.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;


import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.HomeNewsProvider;
import it.qualebex.qualebex.ui.widget.HomeNewsService;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.ui.widget.WidgetNewsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test keeps every request count starting from zero, which the
        // exact-count assertions below rely on.
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void updateFetchesTheLatestNewsAndARowOpensItsArticle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app has been opened before the widget is placed, so it holds its guest token.
        try (ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Exactly one app/start request must be seen before the screen is closed, so the
            // widget flow below runs with no main screen alive.
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        }
        // Registers one widget of HomeNewsProvider with the shadow widget manager; the later
        // getAppWidgetIds call finds this same widget.
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(HomeNewsProvider.class, R.layout.qualebex_widget);
        // WorkManager's test scheduler (AppHost) runs the enqueued worker as the host would.
        AppHost.idleUntil(() -> !WidgetNewsHelper.loadNews(context).isEmpty());

        // One fetch, not more: creating the widget must trigger item/latest a single time.
        assertEquals(1, server.requestCount("item/latest"));
        // The factory comes from a service built directly.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(HomeNewsService.class).onGetViewFactory(new Intent());
        // The count is read only after onDataSetChanged, the point where a RemoteViewsFactory
        // reloads its data.
        rows.onDataSetChanged();
        assertEquals(6, rows.getCount()); // the main site's four seed articles and the two located ones of the channels

        // Index 0 is the newest stored item; the expected URL below carries id 1004.
        WidgetItemNews newest = (WidgetItemNews) WidgetNewsHelper.loadNews(context).get(0);
        Intent tap = new Intent(context, MainActivity.class).putExtra(WidgetItemNews.WIDGET_DATA, newest);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup()) {
            // MainActivity may forward the tap after asynchronous work, so the test waits until
            // some activity start has been recorded before reading it.
            AppHost.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
            Intent article = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("https://www.news.example/~shared/do/api/mobile-app/item/show?id=1004", article.getStringExtra("content_url"));
        }

        // The host's next update fetches the news again.
        int[] widgets = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, HomeNewsProvider.class));
        // An explicit ACTION_APPWIDGET_UPDATE with the existing widget ids stands for the host's
        // next update; the count must then go from 1 to 2.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, HomeNewsProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgets));
        AppHost.idleUntil(() -> server.requestCount("item/latest") == 2);
    }
}
