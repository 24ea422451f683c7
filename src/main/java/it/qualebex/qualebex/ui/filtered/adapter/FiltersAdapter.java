/*
 * Lists single-choice filters as radio rows, checking the row whose position equals selected. Taps
 * go to the listener handed to each holder. The adapter only records the chosen position, so
 * callers change it through setSelected and then notify the adapter to redraw.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.List;

/**
 * The single-choice filters as radio rows; at most one is selected.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder> {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public final List<Filter> filters;
    public final OnFilterClickListener listener;
    /**
     * Position of the selected filter, -1 for none.
     */
    public int selected;

    public FiltersAdapter(List<Filter> filters, int selected, OnFilterClickListener listener) {
        this.filters = filters;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * Only stores the position; nothing is notified here, so rows keep their old checked state
     * until the caller notifies the adapter.
     */
    public void setSelected(int position) {
        selected = position;
    }

    @NonNull
    @Override
    public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same listener, which receives the tapped position.
        return new FilterRadioHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterRadioHolder holder, int position) {
        // With selected at -1 no position matches, so every row binds unchecked.
        holder.bind(filters.get(position), position == selected);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
