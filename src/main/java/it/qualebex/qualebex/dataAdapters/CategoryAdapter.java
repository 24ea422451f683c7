/*
 * Lists Dislike categories, passing each holder the click listener that is set when the holder is
 * created. setData replaces the items without notifying, so callers must refresh the adapter. Both
 * the item id and the view type equal the position.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
    public OnCategoryClickListener categoryClickListener;
    public final ArrayList<Dislike> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder categoryHolder, int position) {
        categoryHolder.bind(this.items.get(position));
    }

    @Override
    @NonNull
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
        return new CategoryHolder(viewGroup, this.categoryClickListener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row, not the Dislike it shows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the same position.
        return position;
    }

    /**
     * Does not notify the adapter; the caller must refresh it.
     */
    public void setData(@NonNull List<Dislike> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnCategoryClickListener(@NonNull OnCategoryClickListener onClickListener) {
        this.categoryClickListener = onClickListener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(@NonNull Dislike dislike);
    }
}
