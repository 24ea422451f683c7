/*
 * List row that shows the subscription prompt. The constructor inflates
 * item_content_preview_billing_sign and creates one ContentBillingViewController, and bind unbinds
 * and then rebinds that controller to the same itemView on every call. ContentSubItem carries a
 * title and a subtitle, parcelled as two strings in that order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;

public class ContentBillingHolder extends ItemHolder {

    public static int CONTENT_SUB_TYPE = newType();

    public final ContentBillingViewController billingController;

    public ContentBillingHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_preview_billing_sign);

        billingController = new ContentBillingViewController();
    }

    public void bind(ContentBillingHolder.ContentSubItem item) {
        // Unbinding first clears the stored view, and binding again resets the title text and the
        // button's click listener.
        billingController.unbindToLayout();
        billingController.bindToLayout(itemView);
    }

    public static class ContentSubItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<ContentSubItem> CREATOR = new ContentSubItemCreator();

        public final String title;
        public final String subtitle;

        public ContentSubItem(@NonNull Parcel in) {
            title = in.readString();
            subtitle = in.readString();
        }

        public ContentSubItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's reads: title first, then
            // subtitle.
            dest.writeString(title);
            dest.writeString(subtitle);
        }
    }
}
