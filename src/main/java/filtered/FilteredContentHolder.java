package filtered;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One content of a filtered list: picture, title, and its place or age. A tap opens the content.
 */
public class FilteredContentHolder extends RecyclerView.ViewHolder {

    public final Adapter adapter;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView infoView;

    public FilteredContentHolder(ViewGroup parent, Adapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_small_article, parent, false));
        this.adapter = adapter;
        imageView = itemView.findViewById(AppResources.id.small_article_image);
        titleView = itemView.findViewById(AppResources.id.small_article_title);
        infoView = itemView.findViewById(AppResources.id.small_article_subtitle);
        itemView.setOnClickListener(new ActivityClickListener(this, 20));
    }

    public void bind(ContentDetails details) {
        titleView.setText(details.getTitle());
        String city = details.getCity();
        infoView.setText(city != null && !city.isEmpty() ? city : DateUtils.getRelativeTimeSpanString(details.getCreated()));
        ImageLoader.load(details.getImage(), imageView);
    }

    /**
     * The contents found for the chosen filters, one row each.
     */
    public static class Adapter extends RecyclerView.Adapter<FilteredContentHolder> {
        public final ArrayList<ContentDetails> contents = new ArrayList<>();

        public void addAll(List<ContentDetails> items) {
            int start = contents.size();
            contents.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }

        @NonNull
        @Override
        public FilteredContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilteredContentHolder(parent, this);
        }

        @Override
        public void onBindViewHolder(@NonNull FilteredContentHolder holder, int position) {
            holder.bind(contents.get(position));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
