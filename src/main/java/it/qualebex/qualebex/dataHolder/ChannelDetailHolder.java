/*
 * Reuses ChannelHolder's binding and click behaviour with the detail row layout; the parent
 * null-checks the image and subtitle views, so that layout may leave them out.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

/**
 * A sub channel in a channel's detail list.
 */
public class ChannelDetailHolder extends ChannelHolder {

    public ChannelDetailHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        super(parent, listener, AppResources.layout.item_channel_detail);
    }
}
