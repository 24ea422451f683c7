/*
 * Turns search-toolbar events into local filtering: closing goes back through the search adapter's
 * listener, and typing filters the dislike adapter's lists in place instead of starting a search.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class FollowSearchFilterListener extends CNToolbar.OnSearchListener {
    public final EditFollowSearchAdapter followSearchAdapter;

    public FollowSearchFilterListener(EditFollowSearchAdapter followSearchAdapter) {
        this.followSearchAdapter = followSearchAdapter;
    }

    @Override
    public void onClose() {
        followSearchAdapter.searchListener.onBack();
    }

    @Override
    public void onType(String searchText) {
        EditDislikeAdapter dislikeAdapter = followSearchAdapter.dislikeAdapter;
        if (dislikeAdapter != null) {
            // Both lists are filtered before the single full refresh, so the rows redraw once;
            // with no dislike adapter attached, typing does nothing.
            dislikeAdapter.filterDislikeData(searchText);
            dislikeAdapter.filterUserIgnoreData(searchText);
            dislikeAdapter.notifyDataSetChanged();
        }
    }
}
