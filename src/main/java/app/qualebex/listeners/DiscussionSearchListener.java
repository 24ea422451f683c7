/*
 * Drives tag search in a discussion upload fragment from toolbar input. Each typed change first
 * cancels pending requests. An empty query restores the cached suggestions, the first non-empty
 * query starts a subscription search at once, and later ones are posted through the fragment's
 * handler with a 50 ms delay. Submitting clears the field and closes search.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import app.network.responses.MultiModeResponse;
import tasks.DelayedSearchRunnable;

public final class DiscussionSearchListener extends CNToolbar.OnSearchListener {
    public final NewDiscussionUploadFragment fragment;
    public final CNToolbar toolbar;

    public DiscussionSearchListener(NewDiscussionUploadFragment fragment, CNToolbar toolbar) {
        super();
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onSubmit(String query) {
        // The value is cleared before search ends, so the toolbar closes with an empty field.
        toolbar.setSearchValue("");
        toolbar.endSearch();
    }

    @Override
    public void onType(String query) {
        fragment.cancelAllRequests();
        if (query.isEmpty()) {
            if (fragment.suggestions != null) {
                fragment.suggestionsAdapter.setData(fragment.suggestions);
            }
        } else {
            // searchStarted is set only after the first request is sent, so only that request goes
            // out immediately.
            if (!fragment.searchStarted) {
                fragment.controller.subscriptionDiscussionSearch("", query,
                        FeedModel.getFeedType(FeedModel.FeedType.TAG), new MultiModeResponse(fragment, 3));
                fragment.searchStarted = true;
            } else {
                fragment.handler.postDelayed(new DelayedSearchRunnable(19, fragment, query), 50);
            }
        }
    }
}
