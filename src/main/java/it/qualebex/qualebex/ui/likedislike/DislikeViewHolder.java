/*
 * Holds the check and icon views of a dislike row, found by id, and hides both as soon as the
 * holder is built.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

public final class DislikeViewHolder extends RecyclerView.ViewHolder {
    public final View checkView;
    public final View iconView;

    public DislikeViewHolder(View itemView) {
        super(itemView);
        this.checkView = itemView.findViewById(AppResources.id.filter_type_check);
        this.iconView = itemView.findViewById(AppResources.id.img_icon);
        this.checkView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
    }
}
