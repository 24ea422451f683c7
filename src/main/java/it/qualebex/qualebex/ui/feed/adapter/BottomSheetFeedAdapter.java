/*
 * Shows a list of feed actions in a bottom sheet, with one close row after them. Both holder kinds
 * get the same listener, so item clicks and the close click both go back to the code that built
 * the adapter. setData swaps the contents without any notify call, so the caller must notify the
 * RecyclerView after calling it.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;

import java.util.ArrayList;

public class BottomSheetFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only real feed rows are kept here; the close row has no entry, so it sits at index
     * items.size().
     */
    public final    ArrayList<Feed>         items    = new ArrayList<>();
    public final    OnDialogClickListener   listener;
    public interface OnDialogClickListener {
        void onItemClick(Feed.ActionType action);
        void onItemClose();
    }

    public BottomSheetFeedAdapter(@NonNull OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setData(@NonNull ArrayList<Feed> feeds) {
        items.clear();
        items.addAll(feeds);
    }

    @Override
    public int getItemCount() {
        // one extra row at the end for the close button
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, getItemCount returns 4: positions 0 to 2 get type 0 and position 3 gets
        // -1, the close row.
        return position == items.size() ? -1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The close holder is skipped, so items.get is never called with the last position, which
        // is one past the list's end.
        if(holder instanceof BottomSheetFeedHolder)
            ((BottomSheetFeedHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 builds the close holder and any other type builds a feed holder; both are cast
        // to the common base type.
        return (viewType == -1 ? (RecyclerView.ViewHolder) new BottomSheetCloseHolder(parent, listener) : (RecyclerView.ViewHolder) new BottomSheetFeedHolder(parent, listener));
    }
}
