/*
 * Shows search results with one header row at position 0, ahead of the contents kept by
 * LikeItemsAdapter. getItemCount adds one and onBindViewHolder shifts the content index back by
 * one, so content i sits at position i + 1. The header text combines the total and query stored by
 * setResults. Each content row binds through the base like holder first, then fills its title,
 * relative age and picture.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * Search results: a first row telling how many contents were found for the search, then one row
 * per content with its bookmark footer.
 */
public class SearchContentsAdapter extends LikeItemsAdapter<RecyclerView.ViewHolder> {

    /**
     * -1 so it can never equal the 0 used for content rows.
     */
    public static final int HEADER_TYPE = -1;

    public final CoreActivity activity;
    /**
     * Starts empty so the header can be formatted before any results arrive.
     */
    public String query = "";
    public int total;

    public SearchContentsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Returns the inherited list itself, so changes through it change the rows shown.
     */
    public static List<ContentDetails> getContents(SearchContentsAdapter adapter) {
        return adapter.contents;
    }

    public void setResults(String query, int total) {
        this.query = query;
        this.total = total;
        // Only the header row is redrawn here; the search response notifies the whole list after
        // calling this.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One more than the base count, so the header row shows even when the base adapter has no
        // items.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 alone is the header; every other position uses type 0 and gets a
        // ContentHolder.
        return position == 0 ? HEADER_TYPE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) return new HeaderHolder(parent);
        return new ContentHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header formats search_results_count with the total, then the query; content rows
        // read contents at position - 1, so position 1 shows the first content.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).titleView.setText(holder.itemView.getContext().getString(AppResources.string.search_results_count, total, query));
        } else {
            ((ContentHolder) holder).bind(contents.get(position - 1));
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView titleView;

        public HeaderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_search_header, parent, false));
            titleView = itemView.findViewById(AppResources.id.title);
        }
    }

    /**
     * One content found: picture, title and age; a tap opens it.
     */
    public class ContentHolder extends LikeItemHolder {
        /**
         * Gives the holder a reference to the outer adapter; the inner class also reads the
         * adapter's activity in its constructor.
         */
        public final SearchContentsAdapter adapter = SearchContentsAdapter.this;
        public final ImageView imageView;
        public final QualeBexTextView titleView;
        public final QualeBexTextView infoView;

        public ContentHolder(ViewGroup parent) {
            // The adapter's activity is handed to LikeItemHolder along with the inflated row.
            super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_search_content, parent, false), activity);
            imageView = itemView.findViewById(AppResources.id.item_image);
            titleView = itemView.findViewById(AppResources.id.title);
            infoView = itemView.findViewById(AppResources.id.time_news);
            // Set once per holder; the same listener serves every content the row is later bound
            // to.
            itemView.setOnClickListener(new ActivityClickListener(this, 18));
        }

        @Override
        public void bind(ContentDetails details) {
            // The base binding runs first, then the row's own views are filled.
            super.bind(details);
            titleView.setText(details.getTitle());
            // The created value is shown as an age relative to now rather than as a fixed date.
            infoView.setText(DateUtils.getRelativeTimeSpanString(details.getCreated()));
            ImageLoader.load(details.getImage(), imageView);
        }
    }
}
