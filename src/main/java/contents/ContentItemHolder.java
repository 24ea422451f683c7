/*
 * Row holder and adapter for a list of ContentDetails. The adapter owns the list, appends to it in
 * batches and binds each position into a holder, which shows the title, an age computed from the
 * created time, and the image. The tap handler is an ActivityClickListener given this holder and a
 * kind, so a subclass can pass another kind and override bind to change the info line.
 */
package contents;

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
 * One content of a plain list: picture, title and age. A tap opens the content.
 */
public class ContentItemHolder extends RecyclerView.ViewHolder {

    public final Adapter adapter;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView infoView;

    /**
     * clickKind is the ActivityClickListener case that opens the content.
     */
    public ContentItemHolder(ViewGroup parent, Adapter adapter, int clickKind) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_small_article, parent, false));
        this.adapter = adapter;
        imageView = itemView.findViewById(AppResources.id.small_article_image);
        titleView = itemView.findViewById(AppResources.id.small_article_title);
        infoView = itemView.findViewById(AppResources.id.small_article_subtitle);
        // Set once when the holder is created; rebinding the row to another content does not
        // replace the listener.
        itemView.setOnClickListener(new ActivityClickListener(this, clickKind));
    }

    public void bind(ContentDetails details) {
        titleView.setText(details.getTitle());
        // The relative text is computed at bind time, so it does not update while the row stays on
        // screen.
        infoView.setText(DateUtils.getRelativeTimeSpanString(details.getCreated()));
        ImageLoader.load(details.getImage(), imageView);
    }

    /**
     * A list of contents, one row each.
     */
    public static class Adapter extends RecyclerView.Adapter<ContentItemHolder> {
        /**
         * Grown only through addAll in this class, which sends the matching notification; a direct
         * change to the list needs its own notify call.
         */
        public final ArrayList<ContentDetails> contents = new ArrayList<>();

        public void addAll(List<ContentDetails> items) {
            // For 5 contents held and 3 added, start is 5 and positions 5 to 7 are inserted; an
            // empty batch notifies a range of zero.
            int start = contents.size();
            contents.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }

        @NonNull
        @Override
        public ContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Kind 6 opens the content from a plain list; FilteredContentHolder.Adapter overrides
            // this method to pass kind 20.
            return new ContentItemHolder(parent, this, 6);
        }

        @Override
        public void onBindViewHolder(@NonNull ContentItemHolder holder, int position) {
            holder.bind(contents.get(position));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
