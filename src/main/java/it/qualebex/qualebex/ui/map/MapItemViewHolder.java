/*
 * A plain RecyclerView holder that wraps an item view without any extra lookups or binding.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for map item view
 */
public final class MapItemViewHolder extends RecyclerView.ViewHolder {

	public MapItemViewHolder(View itemView) {
		super(itemView);
	}
}
