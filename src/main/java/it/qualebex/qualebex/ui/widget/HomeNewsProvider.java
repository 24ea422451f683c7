/*
 * App widget provider that draws the news list and decides when it is refreshed. onUpdate and
 * option changes enqueue a FetchNewsService fetch. Each broadcast handled in onReceive redraws
 * every widget instance from the saved list. The first time, it also registers an
 * UpdateDataReceiver on the application context, so connectivity and airplane-mode changes start
 * fetches too. onDeleted unregisters that receiver and clears the static field, so a later
 * broadcast registers it again. The list rows come from HomeNewsService and its factory, not from
 * this class.
 */
package it.qualebex.qualebex.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class HomeNewsProvider extends AppWidgetProvider {
    private static final String TAG = HomeNewsProvider.class.getSimpleName();
    /**
     * Flags for the activity PendingIntent below Android 12; set to 0 in the static block.
     */
    public static final int defaultFlags;
    /**
     * Shared by all provider instances; null means no receiver is registered.
     */
    private static UpdateDataReceiver mUpdateDataReceiver;

    /**
     * Rebuilds the whole layout for each widget id. Row content is not set here; it comes from the
     * factory behind HomeNewsService.
     */
    public static void updateNewsWidgets(Context context, AppWidgetManager appWidgetManager, List<WidgetItemNews> newsList, int[] appWidgetIds) {

        Log.d(TAG, "updateNewsWidgets: ");
        // Loop through all widget IDs and apply updates
        for (int appWidgetId : appWidgetIds) {
            Log.d(TAG, "updateAppWidget: ");
            RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.qualebex_widget);
            Intent intent = new Intent(context, HomeNewsService.class);
            // This service intent selects the factory that supplies the rows of
            // R.id.lv_widget_news.
            rvs.setRemoteAdapter(R.id.lv_widget_news, intent);
            Intent activityIntent = new Intent(context, MainActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingActivityIntent;
            // From Android 12 a PendingIntent must declare its mutability. Mutable is used so each
            // row's fill-in intent, with its news item extra, can be merged into this template.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_MUTABLE);

            } else {
                pendingActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, defaultFlags);
            }
            rvs.setOnClickPendingIntent(R.id.widget_toolbar, pendingActivityIntent);
            // The same intent serves the toolbar click and the row template; a row click adds its
            // item through setOnClickFillInIntent in the factory.
            rvs.setPendingIntentTemplate(R.id.lv_widget_news, pendingActivityIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rvs);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the broadcast to onUpdate, onDeleted and the other callbacks before the
        // redraw below.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomeNewsProvider.class));
        // Makes the list factories reload the saved news before the layouts are reapplied.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_widget_news);

        List<WidgetItemNews> newsList = WidgetNewsHelper.loadNews(context);
        updateNewsWidgets(context, appWidgetManager, newsList, appWidgetIds);
        Log.d(TAG, "onReceive: news list size: ");
        // A provider instance is usually created per broadcast, so the receiver is kept in a static
        // field and registered on the application context only once.
        if (mUpdateDataReceiver != null) {
            return;
        }
        mUpdateDataReceiver = new UpdateDataReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Log.d(TAG, "onReceive: called mUpdateDataReceiver");
        context.getApplicationContext().registerReceiver(mUpdateDataReceiver, filter);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.d(TAG, "onAppWidgetOptionsChanged: ");
        // Resizing or changing a widget's options starts a fresh fetch.
        FetchNewsService.startActionFetchingNews(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(TAG, "onDeleted: ");
        //unregister the receiver
        if (mUpdateDataReceiver != null) {
            // Called when any instance is removed, so any remaining widgets lose the receiver
            // until the next broadcast registers it again in onReceive.
            context.getApplicationContext().unregisterReceiver(mUpdateDataReceiver);
            mUpdateDataReceiver = null;
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate: ");
        // Only schedules a fetch; the redraw follows in onReceive after super returns, and again
        // in the worker's onSuccess.
        FetchNewsService.startActionFetchingNews(context);
    }

    static {
        defaultFlags = 0;
    }
}
