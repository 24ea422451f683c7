/*
 * Inflates the closing row of a feed action sheet and keeps the listener the sheet passed in.
 * Clicks on the whole row go to a shared activity click listener built around this holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

/**
 * The last row of the feed action sheet, which closes it.
 */
public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFeedAdapter.OnDialogClickListener closeListener;

    public BottomSheetCloseHolder(ViewGroup parent, BottomSheetFeedAdapter.OnDialogClickListener closeListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_bottom_sheet_close, parent, false));
        this.closeListener = closeListener;
        // The listener field is assigned first, so the holder is complete when the click listener
        // receives it.
        itemView.setOnClickListener(new ActivityClickListener(this, 12));
    }
}
