package it.qualebex.qualebex.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * The broadcast receiver class to receive CONNECTIVITY_CHANGE or AIRPLANE_MODE actions
 *
 * the HomeNewsProvider.onReceive method transfer in case of execute the method FetchNewsService.startActionFetchingNews
 * that will provide a synchronizing with the list of news.
 */

public class UpdateDataReceiver extends BroadcastReceiver {
    private final static String TAG = UpdateDataReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // getAction() can be null, which would throw here.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_AIRPLANE_MODE_CHANGED) || intent.getAction()
                .equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d(TAG, "onReceive:  data update CONNECTIVITY_CHANGE or AIRPLANE_MODE actions");
            // Subject to the once-per-process guard in startActionFetchingNews, so repeated
            // changes do not queue more fetches.
            FetchNewsService.startActionFetchingNews(context);
        }
    }
}
