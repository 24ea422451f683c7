/*
 * Forwards search-toolbar events to the search adapter's listener: closing becomes onBack and each
 * typed text becomes onSearch, so the listener runs the search itself.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class FollowSearchToolbarListener extends CNToolbar.OnSearchListener {
    public final EditFollowSearchAdapter followSearchAdapter;

    public FollowSearchToolbarListener(EditFollowSearchAdapter followSearchAdapter) {
        this.followSearchAdapter = followSearchAdapter;
    }

    @Override
    public void onClose() {
        followSearchAdapter.searchListener.onBack();
    }

    @Override
    public void onType(String searchText) {
        // Called with the full current text on each change, not with the added characters only.
        followSearchAdapter.searchListener.onSearch(searchText);
    }
}
