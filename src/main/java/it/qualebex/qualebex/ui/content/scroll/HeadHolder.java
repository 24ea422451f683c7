/*
 * Shows the header row of the content scroll. The holder inflates the head layout and, on each
 * bind, has a HeadViewController built over it load the item's ContentDetails. HeadItem wraps that
 * ContentDetails and parcels it as its only field, reading it back with ContentDetails' class
 * loader.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.head.HeadViewController;

public class HeadHolder extends ItemHolder {

    public static int HEAD_TYPE = newType();

    public final HeadViewController headController;

    public HeadHolder(ViewGroup parent) {
        super(parent, R.layout.view_head_content);
        headController = new HeadViewController(itemView);
    }

    public void bind(HeadItem item) {
        ContentDetails details = item.details;

        // Each bind reloads the head from the details, so a recycled holder shows the new item.
        headController.load(details);
    }

    public static class HeadItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails details;

        public HeadItem(ContentDetails details) {
            this.details = details;
        }

        public HeadItem(Parcel in) {
            this.details = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(details, flags);
        }

        public static final Creator<HeadItem> CREATOR = new HeadItemCreator();
    }

}
