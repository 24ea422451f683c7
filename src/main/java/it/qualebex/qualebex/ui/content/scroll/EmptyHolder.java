/*
 * RecyclerView row holder that wraps the given view and adds no behavior.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
