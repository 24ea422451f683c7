/*
 * Shows a content's images in a ViewPager, one page each. The pager's adapter is created with the
 * holder and reused, and each bind only replaces its image list. The item is parcelable and writes
 * nothing but the images.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;

import java.util.ArrayList;

/**
 * The pictures of a feed content, one page each.
 */
public class FeedGalleryHolder extends ItemHolder<FeedGalleryHolder.FeedGalleryItem> {

    public static int FEED_GALLERY_TYPE = ItemHolder.newType();

    public final FeedGalleryAdapter adapter = new FeedGalleryAdapter();

    public FeedGalleryHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_gallery);
        ViewPager pager = itemView.findViewById(AppResources.id.feed_gallery_pager);
        pager.setAdapter(adapter);
    }

    @Override
    public void bind(FeedGalleryItem item) {
        adapter.setImages(item.images);
    }

    public static class FeedGalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<FeedGalleryItem> CREATOR = new FeedGalleryItemCreator();

        public final ArrayList<ContentImage> images;

        public FeedGalleryItem(Parcel in) {
            // This must read exactly what writeToParcel writes, a typed list of ContentImage.
            images = in.createTypedArrayList(ContentImage.CREATOR);
        }

        public FeedGalleryItem(ArrayList<ContentImage> images) {
            this.images = images;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the images are written; any new field needs a matching read in the Parcel
            // constructor.
            dest.writeTypedList(images);
        }
    }
}
