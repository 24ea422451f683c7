/*
 * Shows search results for a query passed in the starting Intent, narrowed by the content filters
 * of the base filtered screen. The query is set on the activity first, the fragment copies it in
 * onCreateView, and a toolbar search writes a new query into both and restarts the list. The
 * fragment clears its adapter on page 1 and asks ContentCtrl for the page. SearchPageResponse then
 * appends the results, updates the header row's count and reports the page size back to the
 * fragment.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The contents found for a search, narrowed by the content filters. The toolbar starts a new
 * search in place.
 */
public class SearchContentsActivity extends FilteredActivity {

    public static final String QUERY_KEY = "search.query";

    /**
     * The text goes under QUERY_KEY; a null text reads back as a missing extra and becomes an
     * empty query in onCreate.
     */
    public static void start(String text, Context context) {
        Intent intent = new Intent(context, SearchContentsActivity.class);
        intent.putExtra(QUERY_KEY, text);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set when the fragment copies it; a
        // missing extra gives an empty string, so query is never null here.
        query = getIntent().getStringExtra(QUERY_KEY) != null ? getIntent().getStringExtra(QUERY_KEY) : "";
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        toolbar = CNToolbar.build(this);
        // The toolbar opens with the current query filled in, and each submit goes to
        // SearchListener, which reloads the results without starting a new activity.
        toolbar.enableStikySearch(AppResources.string.find)
                .setSearchValue(query)
                .setMinSearchLength(1)
                .setOnSearchListener(new SearchListener(this));
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        // Requests the content filters; the events and films screens pass their own names here.
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getContentFilters");
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        // A new fragment on each call; it reads the query from this activity when its view is
        // created.
        return new SearchContentsFragment();
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.search_title);
    }

    /**
     * A new search from the toolbar reloads the results in place.
     */
    public static final class SearchListener extends CNToolbar.OnSearchListener {
        public final SearchContentsActivity activity;

        public SearchListener(SearchContentsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSubmit(String value) {
            // Kept on the activity too, so a fragment created later copies the new query in
            // onCreateView.
            activity.query = value;
            // Without a fragment only the activity keeps the new query, and nothing is reloaded.
            if (activity.contentFragment != null) {
                // Set before the reload because getPage passes the fragment's own query to
                // searchContents.
                activity.contentFragment.query = value;
                activity.contentFragment.requestFirstPage();
            }
        }
    }

    /**
     * The result list, a page of ten contents at a time after its count row.
     */
    public static class SearchContentsFragment extends FilteredContentFragment {
        /**
         * Created lazily in getAdapter and read by SearchPageResponse when a page arrives.
         */
        public SearchContentsAdapter adapter;
        public ContentCtrl contentCtrl;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(AppResources.layout.fragment_filtered_list, container, false);
            contentCtrl = new ContentCtrl(this);
            // Only a SearchContentsActivity host supplies the query; any other host leaves the
            // fragment's query as it was.
            if (getActivity() instanceof SearchContentsActivity)
                query = ((SearchContentsActivity) getActivity()).query;
            initView(view);
            return view;
        }

        @Nullable
        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            // Built only once an activity is attached; until then it stays null and getPage
            // returns false.
            if (adapter == null && getActivity() != null)
                adapter = new SearchContentsAdapter((CoreActivity) getActivity());
            return adapter;
        }

        @Override
        public int getContentOffset() {
            // Returns 1, matching the single header row SearchContentsAdapter puts before the
            // contents.
            return 1;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean getPage(int page, Filter filter, List<Filter> types) {
            // Sends no request and returns false if the view is not set up, no filter is chosen or
            // the adapter does not exist yet.
            if (contentCtrl == null || filter == null || adapter == null) return false;
            // Page 1 starts a new result set, so earlier rows are removed before the request;
            // later pages only append.
            if (page == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The response object holds this fragment and fills it when the answer arrives.
            contentCtrl.searchContents(page, filter, types, query, new SearchPageResponse(this));
            return true;
        }
    }

    /**
     * Adds a page of results to the list.
     */
    public static final class SearchPageResponse implements CoreController.ParsedResponse<ContentsDetailsPage> {
        public final SearchContentsFragment fragment;

        public SearchPageResponse(SearchContentsFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(ContentsDetailsPage page) {
            // A page that arrives with no adapter is dropped, and onPageLoaded is not called for
            // it.
            if (fragment.adapter == null) return;
            fragment.adapter.addAll(page.getElements());
            // The header shows the total reported by the page, not the rows loaded: a first page
            // of 10 with an elements count of 37 reads 37.
            fragment.adapter.setResults(fragment.query, page.getElementsCount());
            fragment.adapter.notifyDataSetChanged();
            // Reports only this page's size, for example 10, not the total.
            fragment.onPageLoaded(page.getElements().size());
        }

        @Override
        public void onError(String error) {
            // The error text is not passed on; the fragment is only told that the page failed.
            fragment.onPageError();
        }
    }
}
