/*
 * Applies a parsed profile feed response to the fragment's views. On success it stops both loading
 * indicators, replaces the adapter's items with the new ones in order, and shows the empty view
 * only for an empty list. On error it stops the indicators, shows a short toast and keeps the old
 * rows.
 */
package it.qualebex.qualebex.ui.feed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Fills a profile's activity list with what the server returns, replacing what was shown.
 */
public final class ProfileFeedCallback implements CoreController.ParsedResponse<List<FeedModel>> {

    public final ProfileFeedFragment fragment;

    public ProfileFeedCallback(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(List<FeedModel> items) {
        // With no adapter the result is dropped, and no indicator or view is touched.
        if (fragment.adapter == null) return;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressView.setVisibility(View.GONE);
        fragment.adapter.clearData();
        for (FeedModel item : items) fragment.adapter.setData(item);
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error) {
        // Without a context the fragment has no host, so neither the views nor the toast are
        // touched.
        if (fragment.getContext() == null) return;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressView.setVisibility(View.GONE);
        Toast.makeText(fragment.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
