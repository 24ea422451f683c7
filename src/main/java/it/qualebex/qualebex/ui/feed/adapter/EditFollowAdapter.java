/*
 * Shows followed feed models in a flat list and changes single rows in place when a follow state
 * changes. setData replaces the list without notifying. updateData finds the first row whose data
 * id matches without regard to case, then removes that row or sets its subscribe flag, and
 * notifies only that position.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

import java.util.ArrayList;
import java.util.List;

public class EditFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<FeedModel> items = new ArrayList<>();
    public final EditFollowSearchAdapter.OnSearchFollowClickListener listener;
    /**
     * Passed unchanged to every holder this adapter creates.
     */
    public final boolean subscribeEnabled;

    public EditFollowAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener listener, boolean subscribeEnabled) {
        this.listener = listener;
        this.subscribeEnabled = subscribeEnabled;
    }

    public void setData(List<FeedModel> data) {
        items.clear();
        items.addAll(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never recycled into a different
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids after a removed row shift down by one.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EditFollowHolder)
            ((EditFollowHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditFollowHolder(parent, new FollowAdapterFollowRelay(this), subscribeEnabled);
    }

    public void updateData(String id, boolean isSubscribe, boolean isRemove) {
        // Rows with a null data id are skipped. Only the first match is handled, and if nothing
        // matches, nothing changes or notifies.
        for(int i = 0; i < items.size(); i++)
            if(items.get(i).getDataId() != null && id.equalsIgnoreCase(items.get(i).getDataId())) {
                if(isRemove) {
                    // The row is removed before notifyItemRemoved(i), so the adapter's count
                    // already matches when the RecyclerView asks for it.
                    items.remove(i);
                    notifyItemRemoved(i);
                } else {
                    items.get(i).setIsSubscribe(isSubscribe);
                    notifyItemChanged(i);
                }
                return;
            }
    }
}
