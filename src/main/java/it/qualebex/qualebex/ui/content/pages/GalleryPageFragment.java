/*
 * Shows a gallery page of a paged article. GalleryPage carries the page text and its
 * ContentGallery as a parcel in the fragment arguments, and getFragment builds the matching
 * fragment. onCreateView lets the base class inflate the gallery layout and set the text, then a
 * GalleryViewController loads the gallery.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;

/**
 * Page with a gallery above its share of the text.
 */
public class GalleryPageFragment extends PageFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // GalleryPage.getFragment pairs this fragment with a GalleryPage argument; any other page
        // kind stored here would make this cast throw ClassCastException.
        GalleryPage pageArgs = (GalleryPage) getPageArgs();

        new GalleryViewController(view).loadGallery(pageArgs.gallery);

        return view;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.view_content_page_gallery;
    }

    public static class GalleryPage extends Page implements Parcelable {

        public static final Creator<GalleryPage> CREATOR = new GalleryPageCreator();

        public final ContentGallery gallery;

        /**
         * Reads the superclass fields first, then the gallery, in the same order writeToParcel
         * writes them.
         */
        public GalleryPage(Parcel in) {
            super(in);
            gallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        /**
         * The superclass crops the text on the try layout from getTryLayoutId before this
         * constructor assigns gallery, so that override must not read instance fields.
         */
        public GalleryPage(ContentActivity donor, CharSequence text, ContentGallery gallery) {
            super(donor, text);
            this.gallery = gallery;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(gallery, i);
        }

        @Override
        public PageFragment getFragment() {
            GalleryPageFragment fragment = new GalleryPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return AppResources.id.content_page_gallery;
        }
    }
}
