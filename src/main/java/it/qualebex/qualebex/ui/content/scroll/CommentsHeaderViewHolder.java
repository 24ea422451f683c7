/*
 * Header row for the comments section of a RecyclerView list, inflated from one of two layouts
 * chosen by the adapter's feedMode. Only the non-feed layout has its count view looked up, and
 * bindData writes the count there.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

public final class CommentsHeaderViewHolder extends RecyclerView.ViewHolder
{
    public final ScrollContentAndCommentsAdapter adapter;
    public TextView commentsCountView;

    public CommentsHeaderViewHolder(ScrollContentAndCommentsAdapter adapter, ViewGroup parent)
    {
        // The layout chosen here must match the lookup below, because the count view is only
        // searched for when feedMode is false.
        super(LayoutInflater.from(parent.getContext()).inflate(adapter.feedMode ? AppResources.layout.item_feed_comments_header : AppResources.layout.item_comments_header, parent, false));

        this.adapter = adapter;

        if (!adapter.feedMode)
            this.commentsCountView = itemView.findViewById(AppResources.id.comments_count);
    }

    public void bindData(int commentsCount)
    {
        // In feed mode commentsCountView stays null, so binding does nothing; for example, 12
        // comments shows "12" only in the non-feed header.
        if (commentsCountView != null)
            commentsCountView.setText(String.valueOf(commentsCount));
    }
}
