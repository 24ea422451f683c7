/*
 * Binds a ViewPager to a FeedGalleryAdapter and registers itself as that pager's page listener.
 * loadGallery sets the title, gives the adapter its images, rewinds to the first image and updates
 * the counter. Each later swipe updates the counter through onPageSelected.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;

/**
 * Shows a gallery as swipeable images with its title and an "n/total" counter; a tap on an image
 * opens the gallery screen at that image.
 */
public class GalleryViewController extends ViewPager.SimpleOnPageChangeListener {

    public final ViewPager pager;
    public final TextView titleView;
    public final TextView counterView;
    public final FeedGalleryAdapter adapter = new FeedGalleryAdapter();

    public GalleryViewController(@NonNull View view) {
        pager = view.findViewById(AppResources.id.gallery_pager);
        titleView = view.findViewById(AppResources.id.gallery_title);
        counterView = view.findViewById(AppResources.id.gallery_counter);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
    }

    public void loadGallery(@NonNull ContentGallery gallery) {
        titleView.setText(gallery.title);
        titleView.setVisibility(gallery.title == null || gallery.title.isEmpty() ? View.GONE : View.VISIBLE);

        adapter.setImages(gallery.images);
        pager.setCurrentItem(0, false);
        // ViewPager fires no selection event when it is already on page 0, so the counter is
        // refreshed here directly.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the second of five images reads 2/5.
        counterView.setText((position + 1) + "/" + adapter.getCount());
        // A single image, or an empty gallery with a count of 0, hides the counter.
        counterView.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }
}
