/*
 * Binds a list of ContentDetails to holders that show a title and an optional landscape image. The
 * style, fixed at construction, picks one of two row layouts for every holder. Each bind sets a
 * click that opens the content in ContentActivity.
 */
package relatedlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the contents related to an article; a tap opens one. The light style is used
 * on the light related container.
 */
public class RelatedRepository extends RecyclerView.Adapter<RelatedRepository.RelatedHolder> {

    public final boolean lightStyle;
    /**
     * The list is public and may be replaced from outside, including with null.
     */
    public List<ContentDetails> items = new ArrayList<>();

    public RelatedRepository(boolean lightStyle) {
        this.lightStyle = lightStyle;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only reached while items is
        // non-null.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RelatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain related_image and related_title, because RelatedHolder looks
        // up those ids in either one.
        int layout = lightStyle ? AppResources.layout.item_related_light : AppResources.layout.item_related;
        return new RelatedHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public static class RelatedHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public RelatedHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(AppResources.id.related_image);
            titleView = itemView.findViewById(AppResources.id.related_title);
        }

        public void bind(ContentDetails details) {
            titleView.setText(details.getTitle());

            // Holders are reused, so both branches set the visibility. Otherwise a row hidden for
            // a content without an image would stay hidden for the next content that has one.
            if (details.getImage() != null) {
                imageView.setVisibility(View.VISIBLE);
                // The landscape cut at MID quality is loaded.
                ImageLoader.load(details.getImage().getLandscape(ContentImage.Quality.MID), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // 8 is the source of contents opened from another content.
            itemView.setOnClickListener(v -> ContentActivity.open(details, 8, v.getContext()));
        }
    }
}
