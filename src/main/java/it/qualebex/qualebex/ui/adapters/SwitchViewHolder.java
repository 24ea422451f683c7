/*
 * Wraps a given item view as a RecyclerView holder with no bindings, and declares a zero constant.
 */
package it.qualebex.qualebex.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwitchViewHolder extends RecyclerView.ViewHolder
{
    public static final int defaultType = 0;

    public SwitchViewHolder(View view)
    {
        super(view);
    }
}
