package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

/**
 * First row of the channels page: the first featured entry, whose article opens as a content.
 */
public class ChannelHeaderHolder extends ChannelHolder {

    public ChannelHeaderHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        super(parent, listener, AppResources.layout.item_channel_header);
    }

    /**
     * A header tap goes to onBlockChannelClick instead of onChannelClick, so its article opens
     * rather than the channel.
     */
    @Override
    public void onClick(Channel channel) {
        if (listener != null) {
            listener.onBlockChannelClick(channel);
        }
    }
}
