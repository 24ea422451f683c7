package it.qualebex.qualebex.ui.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.FilterResultCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Base of the paged lists. A page is asked for by the adapter position that needs it: 0 for the
 * first, then the item count each time the end of the list shows. The subclass loads it, fills
 * its adapter and reports back with onPageLoaded or onPageError.
 */
public abstract class RecyclerFragment extends CoreFragment {

    /**
     * Items in a page.
     */
    public static final int pageSize = 10;

    public RecyclerView recyclerView;
    @Nullable
    public SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    public View progressView;
    @Nullable
    public View emptyView;
    @Nullable
    public View errorView;
    /**
     * True while a page request is out; no other page is asked for until it clears.
     */
    public boolean loading;
    /**
     * Set once a page has been shown; until then a started fragment asks for its first page.
     */
    public boolean pageLoaded;
    /**
     * False once a page came back short: there is nothing after it.
     */
    public boolean hasMore = true;

    @Nullable
    public abstract RecyclerView.Adapter<?> getAdapter();

    /**
     * Starts loading the page that position needs; false when no request was made for it.
     */
    public abstract boolean getPage(int pageNumber);

    /**
     * Binds the list views of the layout: the list, and where present its pull to refresh,
     * progress, empty and retry views.
     */
    public void initView(View view) {
        // Only the list is required; the other views may be absent from a layout, hence the null
        // checks throughout.
        recyclerView = view.findViewById(AppResources.id.recycler);
        swipeRefreshLayout = view.findViewById(AppResources.id.swipe_refresh);
        progressView = view.findViewById(AppResources.id.progress_container);
        emptyView = view.findViewById(AppResources.id.empty_view);
        errorView = view.findViewById(AppResources.id.error_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
            swipeRefreshLayout.setOnRefreshListener(new FilterResultCallback(this, 21));
        }
        if (errorView != null)
            errorView.setOnClickListener(new ActivityClickListener(this, 9));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asked once the subclass has set up its view; a list already shown is not loaded again.
        if (recyclerView != null && !loading && !pageLoaded)
            requestFirstPage();
    }

    /**
     * Loads the list from its first page, showing the progress meanwhile.
     */
    public void requestFirstPage() {
        showProgress();
        // Reset so that a refresh after the list was complete can page again.
        hasMore = true;
        // When getPage makes no request, nothing will call back, so the progress is hidden at
        // once.
        loading = getPage(0);
        if (!loading) hideProgress();
    }

    /**
     * Asks for the page after the items shown, unless one is loading or the list is complete.
     */
    public void requestNextPage() {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (loading || !hasMore || adapter == null) return;
        // The next page is named by the items already shown; for example, 20 items ask for
        // getPage(20).
        loading = getPage(adapter.getItemCount());
    }

    public void showProgress() {
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressView != null) progressView.setVisibility(View.GONE);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A page arrived with count items, already in the adapter.
     */
    public void onPageLoaded(int count) {
        loading = false;
        pageLoaded = true;
        // A full page means more may follow: 10 items keep paging, 7 end it. A last page of
        // exactly 10 costs one more request, which returns empty.
        hasMore = count >= pageSize;
        hideProgress();
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (emptyView != null)
            emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A page could not be loaded; an empty list offers to try again.
     */
    public void onPageError() {
        // Clearing loading lets the next scroll to the end ask for the same page again.
        loading = false;
        hideProgress();
        RecyclerView.Adapter<?> adapter = getAdapter();
        // When items are already shown, they stay, and no error view appears.
        if (errorView != null && (adapter == null || adapter.getItemCount() == 0))
            errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the next page when the last item comes into view.
     */
    public static final class PageScrollListener extends RecyclerView.OnScrollListener {
        public final RecyclerFragment fragment;

        public PageScrollListener(RecyclerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Upward scrolls and layout passes with no movement never load; only a
            // LinearLayoutManager can report the last visible item.
            if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // For example, with 10 items, seeing position 9 asks for the next page.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1)
                fragment.requestNextPage();
        }
    }
}
