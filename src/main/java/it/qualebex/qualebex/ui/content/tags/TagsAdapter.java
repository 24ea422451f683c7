/*
 * RecyclerView adapter that shows a list of FeedModel tags. It creates a TagViewHolder for each
 * row with the adapter's login flag and click listener, and binds each row from the item at its
 * position.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagViewHolder>
{
    public List<FeedModel> items = new ArrayList<>();
    public final boolean loggedIn;
    public OnTagClickListener clickListener;

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the stable id, so ids change whenever items move or the list is
        // replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The listener is read when a holder is created, so setOnClickListener must be called
        // before the first holders are made; later changes do not reach existing holders.
        return new TagViewHolder(parent, loggedIn, clickListener);
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position)
    {
        FeedModel item = items.get(position);
        viewHolder.bind(item);
    }

    // Getters & Setters

    public void setItems(List<FeedModel> items)
    {
        // Keeps the caller's list object itself, so later changes to that list are seen by
        // getItemCount and onBindViewHolder.
        this.items = items;
    }

    // Constructors

    public TagsAdapter(boolean loggedIn)
    {
        super();
        this.loggedIn = loggedIn;
    }

    public void setOnClickListener(OnTagClickListener listener)
    {
        this.clickListener = listener;
    }

    public interface OnTagClickListener
    {
        void onTagClick(@NonNull final FeedModel tagModel);
        void onFollow(@NonNull final FeedModel tagModel);
    }
}
