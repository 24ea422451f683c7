/*
 * Shows an image gallery row in the content scroll. The holder inflates the gallery layout and
 * passes the item's ContentGallery to a GalleryViewController built over the row. GalleryItem is
 * built from a body Gallery, converted once to ContentGallery at construction, and parcels only
 * that converted gallery.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.GalleryViewController;

public class GalleryHolder extends ItemHolder {

    public static int GALLERY_TYPE = newType();

    public final GalleryViewController galleryController;

    public GalleryHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_gallery);
        galleryController = new GalleryViewController(itemView);
    }

    public void bind(GalleryItem item) {
        ContentGallery gallery = item.gallery;

        galleryController.loadGallery(gallery);
    }

    public static class GalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentGallery gallery;

        public GalleryItem(Gallery gallery) {
            // The conversion happens here, so both the Parcel form and bind work with
            // ContentGallery and never see the body Gallery.
            this.gallery = gallery.toContentGallery();
        }

        public GalleryItem(Parcel in) {
            this.gallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(gallery, flags);
        }

        public static final Creator<GalleryItem> CREATOR = new GalleryItemCreator();
    }

}
