/*
 * Shows the plain channels as a vertical inner list inside an outer row, passing taps straight to
 * the page's OnChannelClickListener. bind filters out the events and map channels, which
 * ChannelEventHolder and ChannelMapHolder show, then replaces the whole data set of the inner
 * adapter.
 */
package it.qualebex.qualebex.dataHolder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelListAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain channels of the list, one under the other; the events and map channels have their own
 * rows.
 */
public class ChannelListHolder extends RecyclerView.ViewHolder {

    public final ChannelListAdapter adapter = new ChannelListAdapter();

    public ChannelListHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_channel_list, parent, false));

        RecyclerView recyclerView = itemView.findViewById(AppResources.id.channel_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // The inner list does not take part in nested scrolling, leaving the scroll to the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        if (listener != null) {
            adapter.setOnChannelClickListener(listener);
        }
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void bind(@NonNull List<Channel> channels) {
        // For example, channels [news, events, map, sports] leave [news, sports]. Order is kept,
        // and a fresh list is built, so the caller's list is not changed.
        List<Channel> plain = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.getChannelType() != Channel.ChannelTypes.EVENTS_CHANNEL && channel.getChannelType() != Channel.ChannelTypes.MAP_CHANNEL) {
                plain.add(channel);
            }
        }
        adapter.setData(plain);
        adapter.notifyDataSetChanged();
    }
}
