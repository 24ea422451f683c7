/*
 * Stores the widget's news list as one JSON string in private SharedPreferences and reads it back.
 * A single, lazily created Gson instance is shared by both calls.
 */
package it.qualebex.qualebex.ui.widget;

import AppLogger.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WidgetNewsHelper {

    private static final String SAVE_LIST_NEWS = "com.ms.widget.service";
    private final static String TAG = WidgetNewsHelper.class.getSimpleName();
    private static final String NEWS_LIST = "news_list";
    private static Gson gson = null;

    public static List loadNews(Context context) {
        if (gson == null) {
            gson = new Gson();
        }
        // Read the preference
        SharedPreferences prefs = context.getSharedPreferences(SAVE_LIST_NEWS, Context.MODE_PRIVATE);
        final String headlinnesJson = prefs.getString(NEWS_LIST, "");
        Logger.log("retrieveDataFromJSON: ", headlinnesJson, TAG);
        WidgetItemNews.DataItems dataItems = gson.fromJson(headlinnesJson, WidgetItemNews.DataItems.class);
        // When nothing has been saved yet, or parsing yields no object, an empty list is returned
        // instead of null.
        return dataItems == null ? new ArrayList<>() : dataItems.getDataItems();
    }


    public static void save(Context context, List<WidgetItemNews> news) {
        WidgetItemNews.DataItems dataHolder = new WidgetItemNews.DataItems();
        dataHolder.setDataItems(news);

        if (gson == null) {
            gson = new Gson();
        }
        // Only the string built inside is stored, and apply writes it to disk asynchronously.
        if (!gson.toJson(dataHolder).isEmpty()) {
            if (gson.toJson(dataHolder) != null) {
                final String headlinesJson = gson.toJson(dataHolder);
                Logger.log("exportToJSON: ", headlinesJson, TAG);
                SharedPreferences.Editor prefs = context.getSharedPreferences(SAVE_LIST_NEWS, Context.MODE_PRIVATE).edit();
                prefs.putString(NEWS_LIST, headlinesJson);
                if (headlinesJson != null && !headlinesJson.isEmpty()) {
                    prefs.apply();
                }
            }
        }
    }

}
