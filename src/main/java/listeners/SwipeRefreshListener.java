package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;

/**
 * Pull to refresh of the follow pages: 0 reloads the followed list, 1 the dislikes and ignored
 * users, through the page's own search.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final EditFollowSearchAdapter adapter;
    public final int page;

    public SwipeRefreshListener(EditFollowSearchAdapter adapter, int page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onRefresh() {
        if (adapter.searchListener == null) return;
        if (page == 0) {
            adapter.showFollowProgress(true);
            // An empty search shows the plain lists again.
            adapter.searchListener.onSearch("");
        } else if (adapter.dislikeAdapter != null) {
            adapter.dislikeAdapter.filterDislikeData("");
            adapter.dislikeAdapter.filterUserIgnoreData("");
            adapter.dislikeAdapter.notifyDataSetChanged();
            adapter.showDislikeProgress(false);
        }
    }
}
