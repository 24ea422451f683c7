/*
 * Click handler for the two non-confirm buttons of FilterChoiceActivity. Action 0 cancels and
 * closes the screen. Any other value resets the type selection to the catch-all filter and redraws
 * the type list.
 */
package it.qualebex.qualebex.ui.filtered;

import android.view.View;

import java.util.ArrayList;

public final class FilterChoiceButtonListener implements View.OnClickListener
{
    public final int action;
    public final FilterChoiceActivity activity;
    public FilterChoiceButtonListener(FilterChoiceActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
                activity.setResult(FilterChoiceActivity.CANCEL_RESULT_CODE);
                activity.finish();
                return;
            default:
                // A new list holding only allFilter replaces the old one, as onFilterTypeClick
                // does when All is tapped.
                activity.selectedTypes = new ArrayList();
                activity.selectedTypes.add(activity.allFilter);
                activity.typeAdapter.clearSelected(activity.allFilter);
                activity.recyclerView.post(new NotifyAdapterRunnable(activity.typeAdapter, 1));

        }
    }
}
