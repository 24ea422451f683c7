package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The picture at the head of a feed content; a tap opens it full screen.
 */
public class FeedImageHeadHolder extends ItemHolder<FeedImageHeadHolder.ImageItem> {

    public static int FEED_IMAGE_HEAD_TYPE = ItemHolder.newType();

    public final ImageView imageView;

    public FeedImageHeadHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_image);
        imageView = itemView.findViewById(AppResources.id.feed_head_image);
    }

    @Override
    public void bind(ImageItem item) {
        ImageLoader.load(item.image.getLandscape(ContentImage.Quality.HIGH), imageView);
        imageView.setOnClickListener(v -> GalleryActivity.start(item.image, v.getContext()));
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<ImageItem> CREATOR = new ImageItemCreator();

        public final ContentImage image;

        public ImageItem(Parcel in) {
            image = in.readParcelable(ContentImage.class.getClassLoader());
        }

        public ImageItem(ContentImage image) {
            this.image = image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(image, flags);
        }
    }
}
