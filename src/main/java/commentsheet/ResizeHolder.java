package commentsheet;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;

/**
 * Placeholder row shown while the sheet's comments load; the adapter sizes it to fill the list
 * above the input.
 */
public final class ResizeHolder extends RecyclerView.ViewHolder
{
    public final BottomSheetCommentAdapter adapter;

    public ResizeHolder(BottomSheetCommentAdapter adapter, ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView attaches the row. The adapter reference lets
        // the holder reach the adapter that sizes it.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_comments_loading, parent, false));
        this.adapter = adapter;
    }
}
