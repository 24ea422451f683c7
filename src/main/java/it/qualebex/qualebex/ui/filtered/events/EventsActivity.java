/*
 * Shows events matching the event filters, titled by the channel that opened the screen. start
 * puts the channel title in the Intent and getScreenTitle reads it back, and subclasses reuse this
 * path by passing their own screen class. The fragment clears its adapter when page 1 is asked for
 * and calls ContentCtrl.getEvents. EventsPageResponse then appends the returned events and reports
 * the page size to the fragment, or reports an error.
 */
package it.qualebex.qualebex.ui.filtered.events;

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
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The events channel: the events of the chosen date and places, narrowed by the event filters.
 */
public class EventsActivity extends FilteredActivity {

    public static final String TITLE_KEY = "events.title";

    /**
     * Opens this class; FilmsActivity has its own start that passes its class instead.
     */
    public static void start(Channel channel, Context context) {
        start(channel, context, EventsActivity.class);
    }

    /**
     * Opens the list screen with the channel's title.
     */
    public static void start(Channel channel, Context context, Class<? extends EventsActivity> screen) {
        // The screen class decides which activity opens, so every subclass gets the same title
        // handling.
        Intent intent = new Intent(context, screen);
        intent.putExtra(TITLE_KEY, channel.getTitle());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getEventFilters");
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        return new EventsFragment();
    }

    @Override
    public String getScreenTitle() {
        // String.valueOf turns a missing extra into the text "null" instead of a null title.
        return String.valueOf(getIntent().getStringExtra(TITLE_KEY));
    }

    /**
     * The event list, a page of ten at a time.
     */
    public static class EventsFragment extends FilteredContentFragment {
        public EventsAdapter adapter;
        public ContentCtrl contentCtrl;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(AppResources.layout.fragment_filtered_list, container, false);
            // A new ContentCtrl is made for each created view.
            contentCtrl = new ContentCtrl(this);
            initView(view);
            return view;
        }

        @Nullable
        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            // Built only once an activity is attached; until then getPage returns false.
            if (adapter == null && getActivity() != null)
                adapter = new EventsAdapter((CoreActivity) getActivity());
            return adapter;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean getPage(int page, Filter filter, List<Filter> types) {
            // No request is sent without a controller, a chosen filter or an adapter.
            if (contentCtrl == null || filter == null || adapter == null) return false;
            // Page 1 means a new filter choice, so old events are removed before the request;
            // later pages append.
            if (page == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // Unlike the search screen no query is sent; the filter and types alone choose the
            // events.
            contentCtrl.getEvents(page, filter, types, new EventsPageResponse(this));
            return true;
        }
    }

    /**
     * Adds a page of events to the list.
     */
    public static final class EventsPageResponse implements CoreController.ParsedResponse<ContentsDetailsPage> {
        public final EventsFragment fragment;

        public EventsPageResponse(EventsFragment fragment) {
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
