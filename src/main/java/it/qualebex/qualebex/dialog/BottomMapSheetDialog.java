package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;

/**
 * Address search sheet of the map picker: the typed text goes to the listener for geocoding, the
 * addresses found are listed, and a chosen one goes back to the listener. The sheet rests
 * collapsed on its search field; its moves are reported so the map can follow. The container must
 * be a bottom sheet of a CoordinatorLayout.
 */
public class BottomMapSheetDialog {

    /**
     * Fewer characters than this send no geocoding request.
     */
    public static final int MIN_SEARCH_LENGTH = 3;

    public final LinearLayout container;
    public final BottomSheetBehavior<LinearLayout> behavior;
    public final BottomSheetMapAdapter adapter;
    public final BottomSheetMapListener listener;

    public BottomMapSheetDialog(Activity activity, LinearLayout container, BottomSheetMapListener listener) {
        this.container = container;
        this.listener = listener;
        behavior = BottomSheetBehavior.from(container);
        // Not hideable, so the peek height is the lowest the sheet goes and the user cannot swipe
        // the search field away.
        behavior.setHideable(false);

        adapter = new BottomSheetMapAdapter();
        // A tapped address goes straight to the listener; the sheet stays where it is.
        adapter.setOnAddressClickListener(listener::onSearchResult);
        RecyclerView recyclerView = container.findViewById(AppResources.id.bottom_sheet_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        EditText searchInput = container.findViewById(AppResources.id.bottom_sheet_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of three or more characters sends a query. Shorter text, including a
                // cleared field, sends none and does not clear the adapter, so the last results
                // stay listed.
                if (s.length() >= MIN_SEARCH_LENGTH) listener.onTypeSearch(s.toString());
            }
        });

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Reports the sheet's top edge in pixels within its parent on every drag frame,
                // rather than the slide fraction, so the map can keep its visible area above the
                // sheet.
                BottomMapSheetDialog.this.listener.onSlide(bottomSheet.getTop());
            }
        });
    }

    /**
     * Shows the sheet collapsed, on its search field.
     */
    public void show() {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Lowers the sheet back to its search field.
     */
    public void hide() {
        // Hide and show set the same state, so hide never removes the sheet; it only lowers it to
        // its peek height.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public int getPeekHeight() {
        // Can be PEEK_HEIGHT_AUTO (-1) rather than a pixel value when the layout sets an automatic
        // peek height.
        return behavior.getPeekHeight();
    }
}
