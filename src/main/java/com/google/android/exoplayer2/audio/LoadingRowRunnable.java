package com.google.android.exoplayer2.audio;

import it.qualebex.qualebex.ui.map.MapListAdapter;

/**
 * Shared runnable; kind 2 switches the loading row of a MapListAdapter on or off.
 */
public final class LoadingRowRunnable implements Runnable {
    public final boolean value;
    public final int kind;
    public final Object target;

    public LoadingRowRunnable(boolean value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Every kind is handled as kind 2.
        switch (kind) {
            default:
                MapListAdapter adapter = (MapListAdapter) target;
                // Repeating the current value returns early, so the row is never inserted twice or
                // removed when absent.
                if (adapter.loading == value) return;
                adapter.loading = value;
                // The spinner is row 0, so it is inserted or removed at the top.
                if (value) {
                    adapter.notifyItemInserted(0);
                } else {
                    adapter.notifyItemRemoved(0);
                }
        }
    }
}
