/*
 * Shows an image row in the content scroll, with an optional title. Each bind first restores the
 * row's original height and visibility and clears the image and its click listener, since a
 * recycled holder may carry the previous item's state. If the server format ends with
 * made_with_flourish.svg, the row collapses to zero height. Otherwise that image is loaded with a
 * listener given this holder and the layout params, and a click listener is attached. ImageItem
 * carries the title and image and parcels them in that order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

public class ImageHolder extends ItemHolder {

    public static int IMAGE_TYPE = newType();

    public final ImageView imageView;
    public final TextView titleView;
    /**
     * The layout height read at construction, before any bind changes it; every bind restores it.
     */
    private final int defaultHeight;

    public ImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_image);
        imageView = itemView.findViewById(R.id.image_view);
        titleView = itemView.findViewById(R.id.image_title);
        defaultHeight = itemView.getLayoutParams().height;
    }

    public void bind(ImageItem item) {

        titleView.setText(item.title);
        // An empty title hides the title view so it takes no space.
        titleView.setVisibility(item.title.isEmpty() ? View.GONE : View.VISIBLE);

        // The cast relies on the row sitting in a RecyclerView, whose child views carry
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.height = defaultHeight;
        itemView.setLayoutParams(params);
        itemView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imageView.setOnClickListener(null);

        // A row without an image or server format keeps the default height, with no picture and no
        // click listener.
        if(item.image != null && item.image.getFormatFromServer() != null) {
            if(item.image.getFormatFromServer().endsWith("made_with_flourish.svg")){
                // The height is set to 0 and visibility to GONE, so the row takes no space in the
                // list.
                params.height = 0;
                itemView.setLayoutParams(params);
                itemView.setVisibility(View.GONE);
            } else {
                ImageLoader.load(item.image.getFormatFromServer(),imageView,new ImageVisibilityListener(this,params));
                imageView.setOnClickListener(new ActivityClickListener(item,8));
            }
        }
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final String title;
        public final ContentImage image;

        public ImageItem(Image image) {
            this.image = image.getSource();
            this.title = image.getTitle();
        }

        public ImageItem(Parcel in) {
            // Reads title then image, the same order writeToParcel writes them.
            this.title = in.readString();
            this.image = in.readParcelable(ContentImage.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeParcelable(image, flags);
        }

        public static final Creator<ImageItem> CREATOR = new ImageItemCreator();
    }

}
