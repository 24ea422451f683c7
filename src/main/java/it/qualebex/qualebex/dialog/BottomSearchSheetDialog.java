package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;

import java.util.ArrayList;

/**
 * Sheet listing strings (such as the dialling prefixes) with a search field that filters them by
 * prefix; the chosen one goes to the listener and the sheet closes. The page behind it is dimmed
 * while it is open. The container must be a bottom sheet of a CoordinatorLayout; it starts hidden.
 */
public class BottomSearchSheetDialog {

    public final View container;
    public final View pageView;
    public final BottomSheetBehavior<View> behavior;
    public final BottomSheetSearchAdapter adapter;
    public final EditText searchInput;

    public BottomSearchSheetDialog(Activity activity, View container, @StringRes int hint, View pageView, BottomSearchSheetListener listener) {
        this.container = container;
        this.pageView = pageView;
        behavior = BottomSheetBehavior.from(container);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        adapter = new BottomSheetSearchAdapter();
        adapter.setOnCategoryClickListener(item -> {
            hide();
            listener.onSearchResult(item);
        });
        RecyclerView recyclerView = container.findViewById(AppResources.id.bottom_sheet_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        searchInput = container.findViewById(AppResources.id.bottom_sheet_search_input);
        searchInput.setHint(hint);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filterData(s.toString());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setData(ArrayList<String> items) {
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    public boolean isOpened() {
        return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void showHide() {
        if (isOpened()) {
            hide();
            return;
        }
        searchInput.setText("");
        pageView.setAlpha(0.4f);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hide() {
        pageView.setAlpha(1f);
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
