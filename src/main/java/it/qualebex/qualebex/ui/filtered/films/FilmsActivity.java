/*
 * Reuses the events screen for films: start goes through EventsActivity.start with this class, so
 * the title comes from the channel the same way, while the filter request and the fragment are
 * replaced. FilmsFragment keeps its films in a FilteredContentHolder.Adapter, clears it on page 1
 * and asks ContentCtrl.getFilms. FilmsPageResponse appends each page and reports its size, or
 * reports an error.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import filtered.FilteredContentHolder;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * The films channel: the films showing on the chosen date in the chosen places. It opens and is titled as the events
 * channel is, with the film filters and list.
 */
public class FilmsActivity extends EventsActivity {

    /**
     * Hides EventsActivity's two-argument start and passes FilmsActivity.class, so the Intent
     * opens this screen rather than the events one.
     */
    public static void start(Channel channel, Context context) {
        start(channel, context, FilmsActivity.class);
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        // Requests the film filters instead of the event filters.
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFilmFilters");
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        // Replaces the events fragment; the title still comes from EventsActivity.getScreenTitle.
        return new FilmsFragment();
    }

    /**
     * The film list, a page of ten at a time.
     */
    public static class FilmsFragment extends FilteredContentFragment {
        public FilteredContentHolder.Adapter adapter;
        public ContentCtrl contentCtrl;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(AppResources.layout.fragment_filtered_list, container, false);
            contentCtrl = new ContentCtrl(this);
            initView(view);
            return view;
        }

        @Nullable
        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            if (adapter == null && getActivity() != null)
                adapter = new FilteredContentHolder.Adapter();
            return adapter;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean getPage(int page, Filter filter, List<Filter> types) {
            // No request is sent without a controller, a chosen filter or an adapter.
            if (contentCtrl == null || filter == null || adapter == null) return false;
            if (page == 1) {
                // Empties the adapter's contents list directly before notifying, so page 1 starts
                // from an empty list.
                adapter.contents.clear();
                adapter.notifyDataSetChanged();
            }
            // Like the events request, no query is sent; the filter and types choose the films.
            contentCtrl.getFilms(page, filter, types, new FilmsPageResponse(this));
            return true;
        }
    }

    /**
     * Adds a page of films to the list.
     */
    public static final class FilmsPageResponse implements CoreController.ParsedResponse<ContentsDetailsPage> {
        public final FilmsFragment fragment;

        public FilmsPageResponse(FilmsFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(ContentsDetailsPage page) {
            // A page that arrives with no adapter is dropped, and onPageLoaded is not called for
            // it.
            if (fragment.adapter == null) return;
            fragment.adapter.addAll(page.getElements());
            fragment.adapter.notifyDataSetChanged();
            // Reports only this page's size.
            fragment.onPageLoaded(page.getElements().size());
        }

        @Override
        public void onError(String error) {
            // The error text is not used; the fragment is only told that the page failed.
            fragment.onPageError();
        }
    }
}
