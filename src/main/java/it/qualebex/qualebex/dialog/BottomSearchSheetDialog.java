/*
 * Wraps a hideable bottom sheet around a RecyclerView fed by BottomSheetSearchAdapter and a search
 * field. Each edit of the field refilters the adapter with the whole current text and redraws the
 * list. A row tap hides the sheet and then passes the chosen string to the listener. open and hide
 * work as a pair: one dims the page behind and the other restores it.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;

import java.util.ArrayList;

/**
 * Sheet listing strings (such as the dialling prefixes) with a search field that filters them by
 * prefix; the chosen one goes to the listener and the sheet closes. The page behind it is dimmed
 * while it is open.
 */
public class BottomSearchSheetDialog extends BottomHideableSheetDialog {

    /**
     * Set to alpha 0.4 by open and back to 1 by hide, so each open needs a matching hide to
     * restore the page.
     */
    public final View pageView;
    public final BottomSheetSearchAdapter adapter;
    public final EditText searchInput;

    public BottomSearchSheetDialog(Activity activity, View container, @StringRes int hint, View pageView, BottomSearchSheetListener listener) {
        super(container);
        this.pageView = pageView;

        adapter = new BottomSheetSearchAdapter();
        // hide runs before the listener, so the page is back at full alpha by the time the
        // listener gets the choice.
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
                // The filter gets the full text after every edit, not just the changed characters.
                adapter.filterData(s.toString());
                // The whole list is redrawn after each filter, since no finer change events are
                // sent.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setData(ArrayList<String> items) {
        // The new items replace the old ones, and the list is redrawn right away.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void open() {
        // Clearing the field fires the TextWatcher, so the adapter is filtered with an empty query
        // before the sheet shows.
        searchInput.setText("");
        pageView.setAlpha(0.4f);
        super.open();
    }

    @Override
    public void hide() {
        pageView.setAlpha(1f);
        super.hide();
    }
}
