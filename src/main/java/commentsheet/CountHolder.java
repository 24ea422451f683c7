/*
 * Holds the comments-sheet header row: it inflates the header layout into the list's parent and
 * keeps the count label. The holder sets no text itself.
 */
package commentsheet;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;

/**
 * Header row of the comments sheet with the number of comments.
 */
public final class CountHolder extends RecyclerView.ViewHolder
{
    public final BottomSheetCommentAdapter adapter;
    public final TextView countText;

    public CountHolder(BottomSheetCommentAdapter adapter, ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_comments_header, parent, false));
        this.adapter = adapter;
        this.countText = itemView.findViewById(AppResources.id.comments_count);
    }
}
