/*
 * Shows a filterable list of strings, where filterData keeps the items that start with the key,
 * ignoring case, and setData restores the full list. Neither method notifies the adapter, so
 * callers have to refresh it after calling them. Holders take the click listener that is set when
 * they are created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;

import java.util.ArrayList;

public class BottomSheetSearchAdapter extends RecyclerView.Adapter<BottomSheetSearchHolder> {
    public final ArrayList<String> allItems = new ArrayList<>();
    public final ArrayList<String> shownItems = new ArrayList<>();
    /**
     * Rebuilt on each filterData call and then copied into shownItems.
     */
    public final ArrayList<String> matchedItems = new ArrayList<>();
    public OnDialogClickListener clickListener;

    public interface OnDialogClickListener {
        void onItemClick(@NonNull String item);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetSearchHolder searchHolder, int position) {
        searchHolder.bind(this.shownItems.get(position));
    }

    @Override
    @NonNull
    public BottomSheetSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new BottomSheetSearchHolder(viewGroup, this.clickListener);
    }

    public void filterData(String key) {
        this.shownItems.clear();
        this.matchedItems.clear();
        for (int i = 0; i < this.allItems.size(); i++) {
            // A null item would throw here; an empty key matches every item, e.g. "" keeps all and
            // "ca" keeps "Cafe".
            if (this.allItems.get(i).toLowerCase().startsWith(key.toLowerCase())) {
                this.matchedItems.add(this.allItems.get(i));
            }
        }
        this.shownItems.addAll(this.matchedItems);
    }

    @Override
    public int getItemCount() {
        return this.shownItems.size();
    }

    public void setData(@NonNull ArrayList<String> data) {
        this.allItems.clear();
        this.allItems.addAll(data);
        this.shownItems.clear();
        this.shownItems.addAll(data);
    }

    public void setOnCategoryClickListener(@NonNull OnDialogClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
