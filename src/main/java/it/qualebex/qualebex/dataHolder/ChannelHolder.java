/*
 * Binds one Channel to a row: its title, an optional subtitle from the last item's title, and an
 * image loaded by ImageLoader. Subclasses pass their own layout through the three-argument
 * constructor and can override onClick. The click lambda set in bind routes through onClick, which
 * is how the header subclass sends taps to onBlockChannelClick instead of onChannelClick.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One channel: its image, title and the title of its last item; a tap opens the channel. A
 * channel without a title (none of the wanted type) hides the row.
 */
public class ChannelHolder extends RecyclerView.ViewHolder {

    @Nullable
    public final ChannelsAdapter.OnChannelClickListener listener;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    public ChannelHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener) {
        this(parent, listener, AppResources.layout.item_channel);
    }

    /**
     * findViewById gives null for ids the given layout lacks; bind checks image and subtitle for
     * that, but not the title.
     */
    public ChannelHolder(@NonNull ViewGroup parent, @Nullable ChannelsAdapter.OnChannelClickListener listener, @LayoutRes int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        this.listener = listener;
        imageView = itemView.findViewById(AppResources.id.channel_image);
        titleView = itemView.findViewById(AppResources.id.channel_title);
        subtitleView = itemView.findViewById(AppResources.id.channel_subtitle);
    }

    public void bind(@NonNull Channel channel) {
        // A null title counts as no channel: the row collapses and binding stops here.
        if (channel.getTitle() == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Needed because a recycled row may have been hidden by an earlier bind.
        itemView.setVisibility(View.VISIBLE);

        titleView.setText(channel.getTitle());
        if (subtitleView != null) {
            subtitleView.setText(channel.getLastItemTitle());
            // Both null and an empty string hide the subtitle.
            subtitleView.setVisibility(channel.getLastItemTitle() == null || channel.getLastItemTitle().isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (imageView != null && channel.getImageUrl() != null) {
            ImageLoader.load(channel.getImageUrl(), imageView);
        }

        itemView.setOnClickListener(v -> onClick(channel));
    }

    /**
     * Hook for subclasses; with no listener a tap does nothing.
     */
    public void onClick(Channel channel) {
        if (listener != null) {
            listener.onChannelClick(channel);
        }
    }
}
