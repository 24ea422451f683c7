/*
 * Shows articles in a vertical RecyclerView and can put an extra loading row at position 0.
 */
package it.qualebex.qualebex.ui.map;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is the loading row while loading is true, and article rows are shifted by one. With 3
 * items and loading, the count is 4 and position 2 binds items[1].
 */
public class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LatLng home;
    public MapListHolder.OnClickListener listener;
    public final RecyclerView recyclerView;
    public final ArrayList<ContentDetails> items = new ArrayList<>();
    /**
     * Starts true, so the loading row shows before the first load finishes.
     */
    public boolean loading = true;

    public MapListAdapter(RecyclerView recycler) {
        recyclerView = recycler;

        // The constructor attaches its own layout manager and itself as adapter, so creating it is
        // enough to display it.
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(),
                RecyclerView.VERTICAL, false));
        recycler.setAdapter(this);
    }

    public void addItems(List<ContentDetails> items) {
        // New articles go to the top, in the same order ChannelLoadCallback prepends their ids.
        this.items.addAll(0, items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return loading && position == 0 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        if (viewType == 1)
            return new MapItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.layout.item_loading, parent, false));
        else
            return new MapListHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The divider is hidden only on the last article row.
            int adapterPosition = loading ? position - 1 : position;
            ((MapListHolder) holder).bind(items.get(adapterPosition),
                    adapterPosition != items.size() - 1, home);
        }
    }

    public void setHome(LatLng home) {
        this.home = home;
    }

    public void setInLoading(boolean value) {
        // The change is posted to the RecyclerView instead of applied at once, so it runs later on
        // the view's thread. The 2 is passed unchanged.
        recyclerView.post(new com.google.android.exoplayer2.audio.LoadingRowRunnable(value, 2, this));
    }

    public void setListener(MapListHolder.OnClickListener listener) {
        this.listener = listener;
    }
}
