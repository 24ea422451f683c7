/*
 * Background job that refreshes the home-screen news widget. startActionFetchingNews enqueues a
 * one-time request whose input data carries the fetch action. doWork checks that action, asks the
 * channel controller for the latest channel's blocks and keeps the first news item of each. It
 * stores them through WidgetNewsHelper, then redraws every HomeNewsProvider widget. The widget
 * rows read only the stored copy, so the save has to come before the redraw.
 */
package it.qualebex.qualebex.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.service.CoreWorker;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public class FetchNewsService extends CoreWorker {
    /**
     * Created in the constructor with this worker, so it exists before doWork runs.
     */
    private final ChannelCtrl ctrl;
    private static final String FETCH_NEWS = "fetch_news";
    private static WorkManager workManager = null;

    @Override
    @NonNull
    public Result doWork() {
        Data inputData = getInputData();

        // ACTION_VIEW is the key that buildWorkRequest writes; input with no value or another
        // value under it skips the fetch and still returns success.
        String action = inputData.getString(Intent.ACTION_VIEW);
        if (FETCH_NEWS.equals(action)) {
            Channel channel = new Channel("https://www.news.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.LATEST_CHANNEL, getContext());
            ctrl.getItemsByPage(channel, new CoreController.ParsedResponse<List<Block>>() {
                @Override
                public void onSuccess(List<Block> response) {
                    ArrayList<WidgetItemNews> widgetItemNews = new ArrayList<>();

                    // Only the first news item of each block is shown in the widget
                    for (Block block : response) {
                        if (block.getNewsItems().size() != 0) {
                            widgetItemNews.add(new WidgetItemNews(block.getNewsItems().get(0)));
                        }
                    }
                    // An empty result keeps the previously saved list, so the widget is not
                    // blanked; for example, blocks holding 2, 0 and 5 items give a saved list of
                    // two.
                    if (!widgetItemNews.isEmpty()) {
                        WidgetNewsHelper.save(getContext(), widgetItemNews);
                    }
                    Context context = getContext();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomeNewsProvider.class));
                    // Makes each widget list call onDataSetChanged on its factory, which rereads
                    // the saved news.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_widget_news);
                    List<WidgetItemNews> newsList = WidgetNewsHelper.loadNews(context);
                    HomeNewsProvider.updateNewsWidgets(context, appWidgetManager, newsList, appWidgetIds);
                }

                @Override
                public void onError(String statusCode) {
                    // Errors are only logged; the stored news and the widget stay as they were.
                    android.util.Log.e(this.getClass().getSimpleName(), statusCode);
                }
            });
        }

        // Returned once the request is handed to the controller, without regard to onSuccess or
        // onError, so WorkManager does not retry.
        return Result.success(inputData);

    }

    public FetchNewsService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        ctrl = new ChannelCtrl(this);
    }

    public static OneTimeWorkRequest buildWorkRequest() {
        // The key and value must match the check in doWork; the same string is the work tag and
        // the unique work name in startActionFetchingNews.
        Data data = new Data.Builder()
                .putString(Intent.ACTION_VIEW, FETCH_NEWS).build();

        return new OneTimeWorkRequest.Builder(FetchNewsService.class)
                .setInputData(data)
                .addTag(FETCH_NEWS)
                .build();
    }

    public static void startActionFetchingNews(Context context) {
        // The manager is looked up once per process; each call enqueues a fetch. KEEP drops a
        // request while an earlier one with the same name is still pending.
        if (workManager == null) {
            workManager = WorkManager.getInstance(context);
        }
        OneTimeWorkRequest WorkRequest = buildWorkRequest();

        workManager
                .enqueueUniqueWork(FETCH_NEWS, ExistingWorkPolicy.KEEP,
                        WorkRequest);
    }
}
