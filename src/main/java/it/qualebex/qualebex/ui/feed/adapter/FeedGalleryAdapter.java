/*
 * Pages through a feed item's images. Each page inflates a view, loads the image's high-quality
 * landscape version into it, and attaches a GalleryOpenClickListener built with the page index and
 * this adapter. setImages replaces the whole list and notifies the pager, so the page count
 * follows the new list at once.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.exoplayer2.ui.GalleryOpenClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class FeedGalleryAdapter extends PagerAdapter {

    public final ArrayList<ContentImage> images = new ArrayList<>();

    /**
     * The list passed in is copied into images, so later changes to the caller's list do not
     * change what the pager shows.
     */
    public void setImages(ArrayList<ContentImage> items) {
        images.clear();
        images.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppCompatImageView image;
        LayoutInflater     inflater = LayoutInflater.from(container.getContext());
        // Inflated with no parent and then added to the container by hand.
        View               view = inflater.inflate(AppResources.layout.view_gallery_item_feed, null);
        container.addView(view);
        // The ImageView is assigned inside the call, so the next line attaches its click listener
        // to the same image view.
        ImageLoader.load(images.get(position).getLandscape(ContentImage.Quality.HIGH), image = view.findViewById(AppResources.id.image_gallery));
        image.setOnClickListener(new GalleryOpenClickListener(position, 2, this));
        return view;
    }

    @Override
    public int getCount() {
        // An empty image list gives zero pages.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the page view itself, so the match is by identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object view) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) view);
    }
}
