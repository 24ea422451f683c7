package it.qualebex.qualebex.dataHolder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelListAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * The featured entries, side by side; the row is hidden while there are none.
 */
public class ChannelArticleHolder extends RecyclerView.ViewHolder {

    /**
     * One inner adapter per holder, kept for its whole life; each bind only swaps its data.
     */
    public final ChannelListAdapter adapter = new ChannelListAdapter();

    public ChannelArticleHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_channel_featured, parent, false));

        RecyclerView recyclerView = itemView.findViewById(AppResources.id.channel_recycler);
        // Horizontal, so the featured entries sit side by side.
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Without a listener none is set on the inner adapter.
        if (listener != null) {
            // A featured entry is a published item whose id is its article's, so a tap opens the
            // article, as the header's does.
            adapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
                @Override
                public void onBlockChannelClick(@NonNull Channel channel) {
                    listener.onBlockChannelClick(channel);
                }

                @Override
                public void onChannelClick(@NonNull Channel channel) {
                    // Routed to onBlockChannelClick like the block tap, for the reason given
                    // above.
                    listener.onBlockChannelClick(channel);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The whole list is not shown here, only the featured channels.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void bind(@NonNull List<Channel> featured, @NonNull List<Channel> channels) {
        adapter.setData(featured);
        // The whole set is replaced, so the whole set is redrawn.
        adapter.notifyDataSetChanged();
        // GONE, not INVISIBLE, so an empty row takes no space; a later bind with entries shows it
        // again.
        itemView.setVisibility(featured.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
