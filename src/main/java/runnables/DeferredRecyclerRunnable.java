package runnables;

import android.annotation.SuppressLint;
import android.view.View;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.map.MapActivity;

/**
 * Shared runnable posted after a list or layout change: kind 13 redraws the zone options of
 * EditZoneActivity, 19 the single-choice filters of FilterChoiceActivity, kind 20 brings the
 * freshly loaded latest list of BlockHomeLatestFragment to its first item, kind 24 places the
 * address bar of MapActivity over the bottom sheet once the first layout is done.
 */
public final class DeferredRecyclerRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredRecyclerRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void run() {
        // Every kind but 13, 19 and 20 runs the MapActivity branch, so target must be a
        // MapActivity there.
        switch (kind) {
            case 13:
                ((EditZoneActivity) target).optionsAdapter.notifyDataSetChanged();
                return;
            case 19:
                ((FilterChoiceActivity) target).adapter.notifyDataSetChanged();
                return;
            case 20:
                ((BlockHomeLatestFragment) target).goToFirstItem();
                return;
            default:
                MapActivity activity = (MapActivity) target;
                View sheet = activity.findViewById(AppResources.id.bottom_navigation_container);
                // The sheet's top after layout goes to onSlide as if the sheet had moved, placing
                // the address bar; without the view nothing happens.
                if (sheet != null) activity.onSlide(sheet.getTop());
        }
    }
}
