/*
 * Shows a gallery's pictures in a RecyclerView grid, one holder per cell. The adapter makes a
 * holder for each cell it needs; each holder inflates the cell layout and wires its click listener
 * once. On every bind the holder loads the picture at that position into the same ImageView. The
 * images list is the one shared state: the adapter reads it each time it counts or binds cells.
 */
package gallery;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

/**
 * One picture of a gallery grid; a tap opens the gallery full screen at that picture.
 */
public class GalleryImageHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter that made this holder, reachable from the holder alone.
     */
    public final Adapter adapter;
    public final ImageView imageView;

    public GalleryImageHolder(ViewGroup parent, Adapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_gallery_image, parent, false));
        this.adapter = adapter;
        imageView = itemView.findViewById(AppResources.id.image_gallery);
        // Set once at creation, not in bind, so a recycled holder keeps this listener; the
        // listener gets only the holder and the kind number.
        itemView.setOnClickListener(new ActivityClickListener(this, 3));
    }

    public void bind(ContentImage image) {
        // Loads the mid-quality square version into this holder's ImageView, replacing whatever
        // picture the recycled cell showed before.
        ImageLoader.load(image.getSquare(ContentImage.Quality.MID), imageView);
    }

    /**
     * The pictures of a gallery, one cell each.
     */
    public static class Adapter extends RecyclerView.Adapter<GalleryImageHolder> {
        /**
         * Held by reference, not copied; count and binding read it live, so a change to it must be
         * followed by a RecyclerView notify call.
         */
        public final ArrayList<ContentImage> images;

        public Adapter(ArrayList<ContentImage> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public GalleryImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GalleryImageHolder(parent, this);
        }

        @Override
        public void onBindViewHolder(@NonNull GalleryImageHolder holder, int position) {
            // RecyclerView passes only positions from 0 to getItemCount() - 1.
            holder.bind(images.get(position));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
