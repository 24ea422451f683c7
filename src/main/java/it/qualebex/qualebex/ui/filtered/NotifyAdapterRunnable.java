/*
 * Runnable that makes a types adapter rebind all its rows; callers post it to run after the
 * current event. The mode value is stored but run does the same thing for every value.
 */
package it.qualebex.qualebex.ui.filtered;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;

public final class NotifyAdapterRunnable implements Runnable
{
    public final int mode;
    public final FiltersTypeAdapter adapter;
    public NotifyAdapterRunnable(FiltersTypeAdapter adapter, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
    }

    public final void run()
    {
        adapter.notifyDataSetChanged();
    }
}
