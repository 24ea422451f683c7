/*
 * Stores a successful suggestion list on the discussion upload fragment and shows it through the
 * suggestions adapter; errors are ignored, so the previous list stays.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

public final class DiscussionsResponseListener implements CoreController.ParsedResponse {
    public final NewDiscussionUploadFragment fragment;

    public DiscussionsResponseListener(NewDiscussionUploadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        ArrayList suggestions = (ArrayList) response;
        // Cached so that clearing the search field can restore this list without a new request.
        fragment.suggestions = suggestions;
        fragment.suggestionsAdapter.setData(suggestions);
    }

    @Override
    public void onError(String errorMessage) {}
}
