/*
 * Carries a gallery's title and its image list between Android components in a Parcel. The title
 * is written first and the images follow as a typed list, and both sides of the Parcel must keep
 * that order.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A titled set of images shown together.
 */
public class ContentGallery implements Parcelable {

    public static final Creator<ContentGallery> CREATOR = new Creator<ContentGallery>() {
        @Override
        public ContentGallery createFromParcel(Parcel in) {
            return new ContentGallery(in);
        }

        @Override
        public ContentGallery[] newArray(int size) {
            return new ContentGallery[size];
        }
    };

    public final String title;
    public final ArrayList<ContentImage> images;

    public ContentGallery(String title, ArrayList<ContentImage> images) {
        this.title = title;
        this.images = images;
    }

    public ContentGallery(Parcel in) {
        title = in.readString();
        // The images are rebuilt with ContentImage's creator in the same position writeToParcel
        // writes them, after the title.
        images = in.createTypedArrayList(ContentImage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(images);
    }
}
