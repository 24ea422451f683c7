/*
 * Merges one page of articles from the content controller into the activity's shared state: the
 * id-to-article map, the ordered id list, the map markers and the list adapter. Both outcomes end
 * by clearing the adapter's loading row.
 */
package it.qualebex.qualebex.ui.map;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the newly loaded articles to the map and to the list.
 */
public final class ChannelLoadCallback implements CoreController.ParsedResponse {

    public final ChannelMapActivity activity;

    public ChannelLoadCallback(ChannelMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        // A failed load only removes the loading row. Articles already shown stay as they are.
        activity.listAdapter.setInLoading(false);
    }

    @Override
    public final void onSuccess(Object response) {
        @SuppressWarnings("unchecked")
        List<ContentDetails> articleList = (List<ContentDetails>) response;
        List<ContentDetails> toAdd = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        // Duplicates are filtered by id against the activity map, which is filled during the loop.
        // With [A, B, A] where B is already known, only the first A is added.
        for (ContentDetails article : articleList) {
            if (!activity.articles.containsKey(article.getId())) {
                toAdd.add(article);
                keys.add(article.getId());
                activity.articles.put(article.getId(), article);
            }
        }

        // New ids go to the front of articleList, in the same order the adapter's addItems puts
        // them at the front of the list. This keeps list positions and ids aligned.
        activity.articleList.addAll(0, keys);
        activity.mapFragment.addArticles(toAdd);
        activity.listAdapter.addItems(toAdd);
        activity.listAdapter.setInLoading(false);
    }
}
