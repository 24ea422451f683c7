/*
 * Shows a list of feed actions in a hideable bottom sheet and passes each choice on. The sheet
 * registers itself as the adapter's click listener, so each row click first hides the sheet. The
 * click then goes on to the optional outside listener set by setOnDialogClickListener.
 */
package it.qualebex.qualebex.dialog;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import java.util.ArrayList;

/**
 * Sheet with the actions on a feed item or a user (BottomSheetFeedAdapter rows plus a close row).
 * A chosen action goes to the listener, and the sheet closes.
 */
public class BottomFeedSheetDialog extends BottomHideableSheetDialog implements BottomSheetFeedAdapter.OnDialogClickListener {

    public final BottomSheetFeedAdapter adapter;
    @Nullable public BottomSheetFeedAdapter.OnDialogClickListener listener;

    public BottomFeedSheetDialog(View container) {
        super(container);
        // The adapter is built once and kept; setData refills it.
        adapter = new BottomSheetFeedAdapter(this);
        RecyclerView recyclerView = container.findViewById(AppResources.id.bottom_sheet_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setOnDialogClickListener(@Nullable BottomSheetFeedAdapter.OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<Feed> items) {
        adapter.setData(items);
        // The whole list is redrawn after each refill.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Feed.ActionType action) {
        // The sheet hides even when no listener is set, and the action is then dropped.
        hide();
        if (listener != null) listener.onItemClick(action);
    }

    @Override
    public void onItemClose() {
        // The close row follows the same order as an action: hide first, then notify.
        hide();
        if (listener != null) listener.onItemClose();
    }
}
