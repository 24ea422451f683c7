/*
 * Shows the footer row of the content scroll. The holder inflates the footer-with-line layout and
 * forces the footer, bookmark description and disable description views visible. It then hands the
 * item's ContentDetails to a LikeViewCtrl built over the row. FooterItem wraps that ContentDetails
 * and parcels it as its only field.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

public class FooterHolder extends ItemHolder {

    /**
     * Set by newType when the class is initialized, which gives it a value distinct from the other
     * holder types.
     */
    public static int FOOTER_TYPE = newType();

    public final LikeViewCtrl likeController;

    public FooterHolder(LikesViewCtrl likesViewCtrl, ViewGroup parent, Activity activity) {
        super(parent, R.layout.view_content_footer_with_line);
        // These three views are shown once, when a holder is created, not on bind, so they stay
        // visible through rebinding.
        itemView.findViewById(R.id.content_footer).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.bookmark_desc).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.disable_desc).setVisibility(View.VISIBLE);
        // The shared LikesViewCtrl and the activity are passed through to this row's own
        // LikeViewCtrl.
        likeController = new LikeViewCtrl(likesViewCtrl, itemView, true, activity);
    }

    public void bind(FooterItem item) {
        ContentDetails details = item.details;

        likeController.bind(details);
    }

    public static class FooterItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails details;

        public FooterItem(ContentDetails details) {
            this.details = details;
        }

        public FooterItem(Parcel in) {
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

        public static final Creator<FooterItem> CREATOR = new FooterItemCreator();
    }

}
