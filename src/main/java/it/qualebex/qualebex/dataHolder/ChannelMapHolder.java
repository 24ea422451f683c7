/*
 * A ChannelHolder on the shortcut layout that picks the map channel out of the full list through
 * ChannelsAdapter.getChannel and binds it with the parent's bind, which hides the row when that
 * channel's title is null.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * Shortcut row to the map channel of the list.
 */
public class ChannelMapHolder extends ChannelHolder {

    public ChannelMapHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        super(parent, listener, AppResources.layout.item_channel_shortcut);
    }

    public void bind(@NonNull List<Channel> channels) {
        bind(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL));
    }
}
