/*
 * Shows a content's author block as a list row. The constructor inflates item_content_author and
 * builds one AuthorViewController over it, and bind passes the item's ContentDetails to that
 * controller. AuthorItem wraps the ContentDetails and parcels it as a single Parcelable, read back
 * with the ContentDetails class loader.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;

public class AuthorHolder extends ItemHolder {

    public static int AUTHOR_TYPE = newType();

    public final AuthorViewController authorController;

    public AuthorHolder(@NonNull ViewGroup parent) {
        super(parent, AppResources.layout.item_content_author);

        // The controller is created once per holder and reused for every item later bound to this
        // recycled view.
        authorController = new AuthorViewController(itemView);
    }

    public void bind(@NonNull AuthorItem item) {
        ContentDetails contentDetails = item.contentDetails;

        authorController.bind(contentDetails);
    }

    public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<AuthorItem> CREATOR = new AuthorItemCreator();

        public final ContentDetails contentDetails;

        public AuthorItem(@NonNull Parcel in) {
            contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public AuthorItem(@NonNull ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentDetails, flags);
        }
    }
}
