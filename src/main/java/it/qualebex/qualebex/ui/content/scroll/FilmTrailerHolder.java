/*
 * Shows a film trailer row in the content scroll list. The holder inflates the trailer layout,
 * loads the mid-quality original of the trailer image into the preview and attaches a click
 * listener carrying the item. FilmTrailerItem holds the section title, image and video URL, and
 * can be written to and rebuilt from a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

public class FilmTrailerHolder extends ItemHolder {

    /**
     * newType increments ItemHolder's shared counter, which starts at 1. Each holder class
     * therefore gets a distinct view type when it is initialized, numbered in the order the
     * classes load.
     */
    public static final int FILM_TRAILER_TYPE = newType();

    public final ImageView videoPreview;
    public final View clickView;

    public FilmTrailerHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_film_trailer);
        videoPreview = itemView.findViewById(R.id.film_video_preview);
        clickView = itemView.findViewById(R.id.click_view);
    }

    public void bind(FilmTrailerItem item) {
        ContentImage image = item.image;

        // Without an image nothing is loaded, but the click listener below is still attached.
        if(image != null) {
            String videoImage = item.image.getOriginal(ContentImage.Quality.MID);
            ImageLoader.load(videoImage, videoPreview);
        }
        clickView.setOnClickListener(new com.google.android.material.snackbar.SharedClickListener(24, this, item));
    }

    /**
     * Parcel layout is title, image, then the trailer's URL; the Parcel constructor must read fields
     * in the same order as writeToParcel writes them.
     */
    public static class FilmTrailerItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final String title;
        public final ContentImage image;
        public final String videoUrl;

        public FilmTrailerItem(String sectionTitle, ContentImage image, String videoUrl) {
            this.title = sectionTitle;
            this.image = image;
            this.videoUrl = videoUrl;
        }

        public FilmTrailerItem(Parcel in) {
            this.title = in.readString();
            // ContentImage's class loader is passed so the nested Parcelable can be found when
            // unparceling.
            this.image = in.readParcelable(ContentImage.class.getClassLoader());
            this.videoUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            // flags are passed through so the nested image is written under the same rules as this
            // item.
            parcel.writeParcelable(image, flags);
            parcel.writeString(videoUrl);
        }

        public static final Creator<FilmTrailerItem> CREATOR = new FilmTrailerItemCreator();
    }

}
