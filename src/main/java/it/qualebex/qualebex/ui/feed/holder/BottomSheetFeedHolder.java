/*
 * Inflates one action row of a feed action sheet. bind shows the action's title and attaches a
 * shared click listener that holds this holder and the bound action; the row's tap is handled
 * through it.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * One action row of the feed action sheet; a tap reports the row's action.
 */
public class BottomSheetFeedHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFeedAdapter.OnDialogClickListener listener;
    public final QualeBexTextView titleView;

    public BottomSheetFeedHolder(ViewGroup parent, BottomSheetFeedAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_bottom_sheet_feed, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(AppResources.id.bottom_sheet_feed_title);
    }

    public void bind(Feed feed) {
        titleView.setText(feed.getTitle());
        // A new listener is created on each bind, so a recycled row never keeps the action of the
        // item it showed before.
        itemView.setOnClickListener(new SharedClickListener(27, this, feed));
    }
}
