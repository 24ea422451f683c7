/*
 * Lays out a fixed five-row channel page where each row's view type is its position: 0 header, 1
 * articles, 2 events, 3 map, 4 list. Feature channels and channel blocks are set separately,
 * without notifying the adapter. Binding reads only the first block and does nothing while there
 * are no blocks, so rows bound before data arrives stay empty until the caller refreshes.
 * getChannel picks the first channel of a type, or a blank Channel.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<BlockChannel> blockChannels = new ArrayList<>();
    public final ArrayList<Channel> featureChannels = new ArrayList<>();
    public OnChannelClickListener clickListener;

    @Override
    public int getItemViewType(int position) {
        // The view type is the position, which pairs each of the five rows with its own holder
        // class.
        return position;
    }

    @Override
    public int getItemCount() {
        // Always five rows, whatever the data holds.
        return 5;
    }

    public void setData(@NonNull List<BlockChannel> blocks) {
        this.blockChannels.clear();
        this.blockChannels.addAll(blocks);
    }

    public void setFeatureChannel(@NonNull List<Channel> channels) {
        this.featureChannels.clear();
        this.featureChannels.addAll(channels);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 to 3 get their own holders; any other type gets the list holder.
        if (viewType == 0) {
            return new ChannelHeaderHolder(parent, this.clickListener);
        }
        if (viewType == 1) {
            return new ChannelArticleHolder(parent, this.clickListener);
        }
        if (viewType == 2) {
            return new ChannelEventHolder(parent, this.clickListener);
        }
        if (viewType == 3) {
            return new ChannelMapHolder(parent, this.clickListener);
        }
        return new ChannelListHolder(parent, this.clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Without blocks, nothing is bound at all.
        if (!this.blockChannels.isEmpty()) {
            switch (holder.getItemViewType()) {
                // The header shows the first feature channel, or a blank Channel when there are
                // none.
                case 0:
                    ((ChannelHeaderHolder) holder).bind(this.featureChannels.isEmpty() ? new Channel() : this.featureChannels.get(0));
                    return;
                // Rows 1 to 4 read only the first block's channel list; the article row also gets
                // the feature channels.
                case 1:
                    ((ChannelArticleHolder) holder).bind(this.featureChannels, this.blockChannels.get(0).getChannelList());
                    return;
                case 2:
                    ((ChannelEventHolder) holder).bind(this.blockChannels.get(0).getChannelList());
                    return;
                case 3:
                    ((ChannelMapHolder) holder).bind(this.blockChannels.get(0).getChannelList());
                    return;
                case 4:
                    ((ChannelListHolder) holder).bind(this.blockChannels.get(0).getChannelList());
                    return;
                // Reached only for view types outside 0 to 4, which the five positions never
                // produce.
                default:
                    return;
            }
        }
    }

    /**
     * Returns the first channel whose type matches, and a new blank Channel instead of null when
     * none does or the list is empty.
     */
    public static Channel getChannel(List<Channel> list, Channel.ChannelTypes type) {
        for (Channel c : list) {
            if (c.getChannelType() == type) {
                return c;
            }
        }
        return new Channel();
    }

    public void setOnChannelClickListener(@NonNull OnChannelClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public interface OnChannelClickListener {
        void onBlockChannelClick(@NonNull Channel channel);

        void onChannelClick(@NonNull Channel channel);
    }
}
