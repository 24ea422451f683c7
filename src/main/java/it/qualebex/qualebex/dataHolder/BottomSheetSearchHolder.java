/*
 * Shows one plain string entry of a search sheet and, on each bind, attaches a SharedClickListener
 * holding this holder and the string; the adapter's OnDialogClickListener is kept in a public
 * field.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;

/**
 * One entry of a search sheet; a tap picks it.
 */
public class BottomSheetSearchHolder extends RecyclerView.ViewHolder {

    public final BottomSheetSearchAdapter.OnDialogClickListener listener;
    public final TextView textView;

    public BottomSheetSearchHolder(@NonNull ViewGroup parent, BottomSheetSearchAdapter.OnDialogClickListener listener) {
        // Uses the same row layout and text id as the map sheet's holder.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_bottom_sheet_search, parent, false));
        this.listener = listener;
        textView = itemView.findViewById(AppResources.id.search_item_text);
    }

    public void bind(@NonNull String item) {
        textView.setText(item);
        // Replaced on every bind, so the listener always holds the string currently shown.
        itemView.setOnClickListener(new SharedClickListener(10, this, item));
    }
}
