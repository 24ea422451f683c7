/*
 * The channels screen shows the site's channels as a single block in a RecyclerView, and the
 * featured channels go to the same ChannelsAdapter. onViewCreated sets up the toolbar search,
 * pull-to-refresh and the list, shows the progress view, and calls refreshChannels.
 * refreshChannels runs the two ChannelCtrl requests together through MultipleCoreRequests.
 * ChannelsResponse waits for both to finish, hides both loading indicators, and fills the adapter.
 * A missing channel list ends in an error toast. A missing featured list only leaves the featured
 * part as it was.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.FilterResultCallback;
import app.qualebex.listeners.ChannelClickListener;
import app.qualebex.listeners.SearchSubmitListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channels tab: the site's channels and the featured ones, with a search over all contents in
 * the toolbar.
 */
public class ChannelsFragment extends CoreFragment {

    public CNToolbar toolbar;
    public View progressView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ChannelsAdapter adapter;
    /**
     * Shared by both requests that refreshChannels starts.
     */
    public ChannelCtrl channelCtrl;
    /**
     * While set, a new search submit is ignored. The results open in a screen of their own, so it
     * stays null here.
     */
    public String activeSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_channels, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // build may return null, in which case the screen has no title and no search.
        toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(AppResources.string.channels_title, CNToolbar.GRAVITY_CENTER);
            // A single character is enough to submit a search.
            toolbar.setMinSearchLength(1);
            toolbar.enableSearch(AppResources.string.find).setOnSearchListener(new SearchSubmitListener(this));
        }

        channelCtrl = new ChannelCtrl(this);
        progressView = view.findViewById(AppResources.id.progress_container);
        swipeRefreshLayout = view.findViewById(AppResources.id.channels_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
        swipeRefreshLayout.setOnRefreshListener(new FilterResultCallback(this, 24));

        RecyclerView recyclerView = view.findViewById(AppResources.id.channels_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChannelsAdapter();
        adapter.setOnChannelClickListener(new ChannelClickListener(this));
        recyclerView.setAdapter(adapter);

        // Shown before the first load; ChannelsResponse hides it again.
        progressView.setVisibility(View.VISIBLE);
        refreshChannels();
    }

    /**
     * Loads the channels and the featured channels together.
     */
    public void refreshChannels() {
        // Before onViewCreated the adapter is null, so a refresh does nothing.
        if (adapter == null) return;
        MultipleCoreRequests.CtrlRequest channels = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getChannels");
        MultipleCoreRequests.CtrlRequest featured = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getFeaturedList");
        // A single callback covers both requests, so the two results are handled together.
        new MultipleCoreRequests(channels, featured).start(new ChannelsResponse(this, channels, featured));
    }

    /**
     * Shows both lists once both requests are done.
     */
    public static final class ChannelsResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse {
        public final ChannelsFragment fragment;
        public final MultipleCoreRequests.CtrlRequest channels;
        public final MultipleCoreRequests.CtrlRequest featured;

        public ChannelsResponse(ChannelsFragment fragment, MultipleCoreRequests.CtrlRequest channels, MultipleCoreRequests.CtrlRequest featured) {
            this.fragment = fragment;
            this.channels = channels;
            this.featured = featured;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onAllFinished(boolean success) {
            // With no adapter there is nothing to fill.
            if (fragment.adapter == null) return;
            fragment.progressView.setVisibility(View.GONE);
            // The pull-to-refresh spinner is cleared whether or not the load worked.
            fragment.swipeRefreshLayout.setRefreshing(false);
            // The success flag is not read; the outcome is judged only by whether the channels
            // request has a result.
            if (channels.getResult() == null) {
                Toast.makeText(fragment.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
                return;
            }

            // The result is an untyped Object and is cast to a channel list here.
            List<Channel> channelList = (List<Channel>) channels.getResult();
            // The featured list is replaced only when its own request gave a result.
            if (featured.getResult() != null)
                fragment.adapter.setFeatureChannel((List<Channel>) featured.getResult());
            // The whole list is one block, under the section's own title.
            try {
                // The header is a JSONObject with one "title" key taken from the string resource,
                // wrapped with the base url as a BlockItemNews.
                JSONObject section = new JSONObject().put("title", fragment.getString(AppResources.string.channels_title));
                BlockItemNews header = new BlockItemNews(APICtrl.BASE_URL, section);
                fragment.adapter.setData(Collections.singletonList(new BlockChannel(header, channelList)));
            } catch (JSONException e) {
                // On a JSON failure the adapter keeps its old data and is not notified.
                return;
            }
            // A full refresh redraws the featured part and the channel block together after both
            // setters.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
