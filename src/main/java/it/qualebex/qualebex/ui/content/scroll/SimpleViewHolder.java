package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no bound state, for rows whose view is used as inflated.
 */
public final class SimpleViewHolder extends RecyclerView.ViewHolder
{
    public SimpleViewHolder(View itemView)
    {
        super(itemView);
    }
}
