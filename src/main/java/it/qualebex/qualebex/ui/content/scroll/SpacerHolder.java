/*
 * Row holder whose view is inflated from item_comments_loading into the parent without attaching
 * it, and which keeps the list adapter that created it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

public final class SpacerHolder extends RecyclerView.ViewHolder
{
    public final ScrollContentAndCommentsAdapter adapter;

    public SpacerHolder(ScrollContentAndCommentsAdapter adapter, ViewGroup parent)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_comments_loading, parent, false));
        this.adapter = adapter;
    }
}
