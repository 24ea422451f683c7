package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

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

import java.util.concurrent.Executors;

import qualebex.standin.AppHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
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
            AppHost.idleUntil(() -> server.requestCount("app/start") == 1);
        }
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(HomeNewsProvider.class, R.layout.qualebex_widget);
        runEnqueuedWork(context, "fetch_news");
        AppHost.idleUntil(() -> !WidgetNewsHelper.loadNews(context).isEmpty());

        assertEquals(1, server.requestCount("item/latest"));
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(HomeNewsService.class).onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(4, rows.getCount());

        WidgetItemNews newest = (WidgetItemNews) WidgetNewsHelper.loadNews(context).get(0);
        Intent tap = new Intent(context, MainActivity.class).putExtra(WidgetItemNews.WIDGET_DATA, newest);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup()) {
            AppHost.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
            Intent article = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("https://www.news.example/~shared/do/api/mobile-app/item/show?id=1004", article.getStringExtra("content_url"));
        }
    }

    /**
     * Runs the enqueued unique work as WorkManager's processor does: the configured factory makes the stored
     * request's worker with its input, and the worker is started. work-runtime 2.8.1 runs no worker under
     * Robolectric, and work-testing is not in the build.
     */
    private static void runEnqueuedWork(Context context, String name) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        WorkInfo info = workManager.getWorkInfosForUniqueWork(name).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        WorkSpec spec = Executors.newSingleThreadExecutor()
                .submit(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
        Configuration configuration = workManager.getConfiguration();
        WorkerParameters parameters = new WorkerParameters(info.getId(), spec.input, info.getTags(), new WorkerParameters.RuntimeExtras(),
                0, 0, configuration.getExecutor(), workManager.getWorkTaskExecutor(), configuration.getWorkerFactory(), null, null);
        configuration.getWorkerFactory().createWorkerWithDefaultFallback(context, spec.workerClassName, parameters).startWork().get();
    }
}
