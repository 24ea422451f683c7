/*
 * Click handler for FilteredActivity's toolbar. Action 0 goes back and any other value opens the
 * filter chooser.
 */
package it.qualebex.qualebex.ui.filtered;

import android.view.View;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;

public final class FilteredClickListener implements View.OnClickListener
{
    public final int action;
    public final FilteredActivity activity;
    public FilteredClickListener(FilteredActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View it)
    {
        switch (action)
        {
            case 0:
                // Goes through onBackPressed so the player sheet can consume it first.
                activity.onBackPressed();
                return;
            default:
                FiltersGroup filtersGroup = activity.filtersGroup;
                // Until the filters group has loaded there is nothing to choose from, so the tap
                // is ignored.
                if (filtersGroup != null)
                {
                    FilterChoiceActivity.start(filtersGroup, activity.selectedFilter, activity.selectedTypes , activity, activity.filterLauncher);
                }
        }
    }
}
