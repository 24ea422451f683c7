package com.google.android.material.datepicker;

import android.view.View;

import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * Shared focus listener; kind 3 is the search field of CNToolbar: focusing it opens the search.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public SearchFocusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every kind acts as kind 3.
        switch (kind) {
            default:
                // Losing focus does nothing; only gaining it starts the search.
                if (hasFocus) ((CNToolbar) target).startSearch();
        }
    }
}
