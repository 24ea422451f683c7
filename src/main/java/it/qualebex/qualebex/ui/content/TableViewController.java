/*
 * Lays out a table as a horizontal RecyclerView in which each column is one item. The constructor
 * attaches a horizontal LinearLayoutManager and sets itself as the adapter. setData replaces the
 * column lists and rebinds every item. Each ColumnHolder then rebuilds its cells, one inflated
 * TextView per string.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows a table that scrolls sideways, one column per map entry in key order: the column's first
 * cell is its header, in bold.
 */
public class TableViewController extends RecyclerView.Adapter<TableViewController.ColumnHolder> {

    public final RecyclerView recyclerView;
    public final List<List<String>> columns = new ArrayList<>();

    public TableViewController(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    @SuppressWarnings("unchecked")
    public void setData(Map cells) {
        columns.clear();
        // The TreeMap copy orders the columns by the natural order of their keys, so Integer keys
        // 2, 0, 1 give columns 0, 1, 2. A null map makes this constructor throw. The keys must be
        // comparable with one another.
        for (Object column : new TreeMap<Integer, List<String>>(cells).values()) {
            columns.add((List<String>) column);
        }
        // Any number of columns may have changed, so every item is rebound rather than only some
        // ranges.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_table_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        holder.bind(columns.get(position));
    }

    public static class ColumnHolder extends RecyclerView.ViewHolder {
        public final LinearLayout column;

        public ColumnHolder(@NonNull android.view.View itemView) {
            super(itemView);
            // The item_table_column root must be a LinearLayout, or this cast throws.
            column = (LinearLayout) itemView;
        }

        public void bind(List<String> cells) {
            // Holders are recycled, so the cells of the column shown before must be removed first.
            column.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(column.getContext());

            for (int i = 0; i < cells.size(); i++) {
                // The column is passed as parent only for layout params, and the cell is not
                // attached until addView.
                TextView cell = (TextView) inflater.inflate(AppResources.layout.item_table_cell, column, false);
                cell.setText(cells.get(i));
                // Only index 0 is bold, so the cells Name, A, B show Name as the header.
                cell.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
                column.addView(cell);
            }
        }
    }
}
