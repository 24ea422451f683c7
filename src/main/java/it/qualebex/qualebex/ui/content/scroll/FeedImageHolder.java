/*
 * Shows a content's head image in the scroll list. ImageItem keeps the ContentImage taken from a
 * body Image and is parcelable. bind loads the mid-quality landscape variant and sets a click
 * listener built from the item with code 7.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

public class FeedImageHolder extends ItemHolder {

    public static int IMAGE_TYPE = newType();

    public final ImageView imageView = itemView.findViewById(AppResources.id.feed_head_image);

    public FeedImageHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_image);
    }

    public void bind(ImageItem item) {
        // No null check here, so the item and its image must be non-null.
        ImageLoader.load(item.image.getLandscape(ContentImage.Quality.MID), imageView);
        imageView.setOnClickListener(new ActivityClickListener(item, 7));
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<ImageItem> CREATOR = new FeedImageItemCreator();

        public final ContentImage    image;

        public ImageItem(Parcel in) {
            image = in.readParcelable(ContentImage.class.getClassLoader());
        }

        public ImageItem(Image image) {
            // Only the source ContentImage is kept, which is what gets parcelled.
            this.image = image.getSource();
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
