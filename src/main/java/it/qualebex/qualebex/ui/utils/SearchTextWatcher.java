/*
 * Mirrors each edit in the toolbar's search field to the delete button and to the search listener.
 */
package it.qualebex.qualebex.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import it.qualebex.qualebex.AppResources;

public final class SearchTextWatcher implements TextWatcher {
    public final CNToolbar toolbar;

    public SearchTextWatcher(CNToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void afterTextChanged(Editable editable) { }

    @Override
    public final void beforeTextChanged(
            CharSequence charSequence,
            int start,
            int count,
            int after
    ) {
    }

    @Override
    public final void onTextChanged(
            CharSequence charSequence,
            int start,
            int before,
            int count
    ) {

        View cancel = toolbar.rootView.findViewById(AppResources.id.search_delete);
        // count is the number of characters just inserted, not the text length. Typing one
        // character gives 1 and shows the delete view, while a deletion gives 0 and hides it even
        // if text remains.
        int delCancelVisibility = count > 0 ? View.VISIBLE : View.GONE;
        cancel.setVisibility(delCancelVisibility);
        CNToolbar.OnSearchListener listener = toolbar.searchListener;
        // The listener receives the full current text on every change.
        if (listener != null) listener.onType(charSequence.toString());
    }
}
