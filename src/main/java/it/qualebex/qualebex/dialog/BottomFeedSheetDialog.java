package it.qualebex.qualebex.dialog;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import java.util.ArrayList;

/**
 * Sheet with the actions on a feed item or a user (BottomSheetFeedAdapter rows plus a close row).
 * A chosen action goes to the listener, and the sheet closes. The container must be a bottom
 * sheet of a CoordinatorLayout; it starts hidden.
 */
public class BottomFeedSheetDialog implements BottomSheetFeedAdapter.OnDialogClickListener {

    public final View container;
    public final BottomSheetBehavior<View> behavior;
    public final BottomSheetFeedAdapter adapter;
    @Nullable public BottomSheetFeedAdapter.OnDialogClickListener listener;

    public BottomFeedSheetDialog(View container) {
        this.container = container;
        behavior = BottomSheetBehavior.from(container);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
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
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Feed.ActionType action) {
        hide();
        if (listener != null) listener.onItemClick(action);
    }

    @Override
    public void onItemClose() {
        hide();
        if (listener != null) listener.onItemClose();
    }

    public boolean isOpened() {
        return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void showHide() {
        behavior.setState(isOpened() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hide() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * @return false when the back press closed the sheet, true when it was not used
     */
    public boolean onBackPressed() {
        if (!isOpened()) return true;
        hide();
        return false;
    }
}
