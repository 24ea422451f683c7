/*
 * Shows one geocoded Address as a line of text in the map search sheet, formatted by MapUtil. It
 * attaches a SharedClickListener holding this holder and the address, while the sheet's
 * OnDialogClickListener is kept in a public field.
 */
package it.qualebex.qualebex.dataHolder;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.utils.MapUtil;

/**
 * One address suggestion of the map sheet; a tap picks it.
 */
public class BottomSheetMapHolder extends RecyclerView.ViewHolder {

    public final BottomSheetMapAdapter.OnDialogClickListener listener;
    public final TextView addressView;

    public BottomSheetMapHolder(@NonNull ViewGroup parent, BottomSheetMapAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_bottom_sheet_search, parent, false));
        this.listener = listener;
        addressView = itemView.findViewById(AppResources.id.search_item_text);
    }

    public void bind(@NonNull Address address) {
        addressView.setText(MapUtil.getAddress(itemView.getContext(), address));
        // Rebuilt on each bind, so a recycled holder's listener carries the address it was last
        // bound to.
        itemView.setOnClickListener(new SharedClickListener(9, this, address));
    }
}
