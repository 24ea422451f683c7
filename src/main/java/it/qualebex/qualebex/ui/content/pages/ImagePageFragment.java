/*
 * Shows one image page of a paged article. ImagePage keeps the image title and its source in a
 * one-entry list beside the cropped text, and travels as a parcel in the fragment arguments.
 * onCreateView reads it back into pageArgs, sets the title, loads the first image and attaches an
 * ImageGalleryClickListener that holds this fragment.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Page with one image above its share of the text; a tap opens the image in the gallery.
 */
public class ImagePageFragment extends PageFragment {

    /**
     * Null until onCreateView runs; it is set there before the click listener is attached.
     */
    public ImagePage pageArgs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pageArgs = (ImagePage) getPageArgs();

        ImageView imageView = view.findViewById(AppResources.id.image_view);
        TextView titleView = view.findViewById(AppResources.id.image_title);

        titleView.setText(pageArgs.title);
        // A null or empty title hides the caption row.
        titleView.setVisibility(pageArgs.title == null || pageArgs.title.isEmpty() ? View.GONE : View.VISIBLE);

        // A list read from a parcel may be empty; the view then loads no image, yet it still gets
        // the click listener.
        if (!pageArgs.images.isEmpty()) {
            ImageLoader.load(pageArgs.images.get(0).getFormatFromServer(), imageView);
        }
        imageView.setOnClickListener(new ImageGalleryClickListener(this));

        return view;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.view_content_page_image;
    }

    public static class ImagePage extends Page implements Parcelable {

        public static final Creator<ImagePage> CREATOR = new ImagePageCreator();

        public final String title;
        public final ArrayList<ContentImage> images;

        /**
         * Reads the superclass fields, then the title, then the typed list, matching
         * writeToParcel.
         */
        public ImagePage(Parcel in) {
            super(in);
            title = in.readString();
            images = in.createTypedArrayList(ContentImage.CREATOR);
        }

        /**
         * Wraps the single image source in a list; by this point the superclass has already
         * cropped the text on content_page_image.
         */
        public ImagePage(ContentActivity donor, CharSequence text, Image image) {
            super(donor, text);
            title = image.getTitle();
            images = new ArrayList<>();
            images.add(image.getSource());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeString(title);
            // Written with writeTypedList so that createTypedArrayList with ContentImage.CREATOR
            // can rebuild it.
            parcel.writeTypedList(images);
        }

        @Override
        public PageFragment getFragment() {
            ImagePageFragment fragment = new ImagePageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return AppResources.id.content_page_image;
        }
    }
}
