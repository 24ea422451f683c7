/*
 * Lists multi-choice filters as badges, each marked when the adapter's own selected list contains
 * it. That list is a copy filled in the constructor and replaced wholesale by setSelected or
 * clearSelected, so later changes to the caller's list are not seen. Neither setter notifies, so
 * callers redraw afterwards.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-choice filters as badges; any number can be selected.
 */
public class FiltersTypeAdapter extends RecyclerView.Adapter<FilterBadgeHolder> {

    public interface OnFilterTypeClickListener {
        void onFilterTypeClick(Filter filter);
    }

    public final List<Filter> types;
    /**
     * Final, so it is emptied and refilled rather than reassigned; any reference to it handed out
     * stays current.
     */
    public final ArrayList<Filter> selected = new ArrayList<>();
    public final OnFilterTypeClickListener listener;

    public FiltersTypeAdapter(List<Filter> types, List<Filter> selected, OnFilterTypeClickListener listener) {
        this.types = types;
        this.listener = listener;
        // A null selection leaves the list empty, so no badge starts marked.
        if (selected != null) this.selected.addAll(selected);
    }

    public void setSelected(List<Filter> selection) {
        selected.clear();
        // Needs a non-null list, since addAll on null throws NullPointerException, unlike the
        // constructor, which checks for null.
        selected.addAll(selection);
    }

    /**
     * Leaves only the "all types" entry selected.
     */
    public void clearSelected(Filter all) {
        selected.clear();
        // After this the selection holds exactly one entry, the one passed in.
        selected.add(all);
    }

    @NonNull
    @Override
    public FilterBadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterBadgeHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBadgeHolder holder, int position) {
        Filter type = types.get(position);
        // Marked by List.contains, which compares with equals, so a Filter that is equal to a
        // selected one but a different object still shows as selected.
        holder.bind(type, selected.contains(type), listener);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
