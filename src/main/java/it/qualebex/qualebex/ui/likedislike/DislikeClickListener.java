/*
 * When a dislike row is clicked, its dislike is added to or removed from the adapter's shared
 * selectedDislikes list. The adapter's item click listener is then called and that row is redrawn.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;

import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;

public final class DislikeClickListener implements View.OnClickListener {
    public final EditorialAdapter adapter;
    public final int position;
    public final DislikeViewHolder holder;
    public final Dislike dislike;

    public DislikeClickListener(EditorialAdapter adapter, Dislike dislike, DislikeViewHolder holder, int pos) {
        super();
        this.adapter = adapter;
        this.dislike = dislike;
        this.holder = holder;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<Dislike> selected = adapter.selectedDislikes;

        // contains and remove use Dislike equality, so a second click on the same row takes out
        // what the first click added.
        if (selected.contains(this.dislike)) {
            selected.remove(this.dislike);
        } else {
            selected.add(this.dislike);
        }

        View view = this.holder.itemView;
        // This runs after the selection changes, so the listener sees the new list.
        adapter.itemClickListener.onClick(view);

        // The position is fixed when the listener is built, and the row at that index is rebound
        // to show its new state.
        adapter.notifyItemChanged(this.position);
    }
}
