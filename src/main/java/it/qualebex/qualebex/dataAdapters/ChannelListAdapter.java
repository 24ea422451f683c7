/*
 * Lists channels in plain rows. setData replaces the list without notifying the adapter, so
 * callers must refresh it, and clicks go to a ChannelsAdapter.OnChannelClickListener given to each
 * holder when it is created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelHolder> {
    public final ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Typed as the ChannelsAdapter listener, which is what the holders receive.
     */
    public ChannelsAdapter.OnChannelClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder channelHolder, int position) {
        channelHolder.bind(this.channels.get(position));
    }

    @Override
    @NonNull
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new ChannelHolder(viewGroup, this.clickListener);
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    /**
     * Does not notify the adapter; the caller must refresh it.
     */
    public void setData(@NonNull List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    public void setOnChannelClickListener(@NonNull ChannelsAdapter.OnChannelClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);
    }
}
