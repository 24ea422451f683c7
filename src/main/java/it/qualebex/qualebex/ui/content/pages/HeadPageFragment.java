/*
 * Shows the first page of a paged article. HeadPage copies the base URL, title and cover from
 * ContentDetails and keeps the part of the text that fits the head try layout; it travels as a
 * parcel in the fragment arguments. onCreateView stores the header, the cover view and an Image
 * model in fields and sets the title. It then hands the text, with the fragment and its view, to a
 * FiltersRequestCallback through setCroppedText.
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

import app.dispatch.FiltersRequestCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * First page of a paged article: the cover image above the title and the start of the text.
 */
public class HeadPageFragment extends PageFragment {

    /**
     * These three are set in onCreateView before the callback is handed the fragment, and stay
     * null until then.
     */
    public View headerView;
    public HeadImageView contentView;
    public Image content;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        HeadPage page = (HeadPage) getPageArgs();

        headerView = view.findViewById(AppResources.id.content_page_header);
        contentView = new HeadImageView(view.findViewById(AppResources.id.content_page_image_view));
        // Image model built from the page's base URL and cover; the cover may be null when the
        // content has none.
        content = new Image(page.baseUrl, page.image);

        ((TextView) view.findViewById(AppResources.id.content_title)).setText(page.title);
        // Once the text is cropped to its room, the listener fits the header to a short text,
        // loads the cover and fades the page in (the selector is not read there).
        ((QualeBexTextView) view.findViewById(AppResources.id.text_content)).setCroppedText(page.text, new FiltersRequestCallback(26, this, view));

        return view;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.view_content_page_head;
    }

    /**
     * The cover image of the head page.
     */
    public static class HeadImageView {
        public final ImageView imageView;

        public HeadImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Changes the height in the params the layout already gave the view and sets them back,
         * since setLayoutParams is what asks for a new layout.
         */
        public void setHeight(int height) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);
        }

        /**
         * A null image is ignored and leaves whatever the view already shows.
         */
        public void load(@Nullable ContentImage image) {
            if (image != null) {
                ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), imageView);
            }
        }
    }

    public static class HeadPage extends Page implements Parcelable {

        public static final Creator<HeadPage> CREATOR = new HeadPageCreator();

        public final String baseUrl;
        public final String title;
        public final ContentImage image;

        /**
         * Superclass state first, then baseUrl, title and image, as writeToParcel writes them.
         */
        public HeadPage(Parcel in) {
            super(in);
            baseUrl = in.readString();
            title = in.readString();
            image = in.readParcelable(ContentImage.class.getClassLoader());
        }

        /**
         * The text kept here is what the superclass crops on content_page_head; PagesPresenter
         * starts the following pages right after its length.
         */
        public HeadPage(ContentActivity donor, CharSequence text, ContentDetails details) {
            super(donor, text);
            baseUrl = details.getBaseUrl();
            title = details.getTitle();
            image = details.getImage();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeString(baseUrl);
            parcel.writeString(title);
            parcel.writeParcelable(image, i);
        }

        /**
         * Wraps this page in the fragment's arguments, which onCreateView reads back and casts to
         * HeadPage.
         */
        @Override
        public PageFragment getFragment() {
            HeadPageFragment fragment = new HeadPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        /**
         * The try layout the superclass constructor crops this page's text on.
         */
        @Override
        public int getTryLayoutId() {
            return AppResources.id.content_page_head;
        }
    }
}
