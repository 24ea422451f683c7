package it.qualebex.qualebex.ui.feed.holder;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

/**
 * The foot of a feed content: bookmark and "not interested".
 */
public class FeedFooterHolder extends ItemHolder<FeedFooterHolder.FeedFooterItem> {

    public static int FEED_FOOTER_TYPE = ItemHolder.newType();

    public final LikeViewCtrl likeController;

    public FeedFooterHolder(LikesViewCtrl likesViewCtrl, ViewGroup parent, Activity activity) {
        super(parent, AppResources.layout.view_content_footer_with_line);
        itemView.findViewById(AppResources.id.content_footer).setVisibility(View.VISIBLE);
        likeController = new LikeViewCtrl(likesViewCtrl, itemView, true, activity);
    }

    @Override
    public void bind(FeedFooterItem item) {
        likeController.bind(item.details);
    }

    public static class FeedFooterItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<FeedFooterItem> CREATOR = new FeedFooterItemCreator();

        public final ContentDetails details;

        public FeedFooterItem(Parcel in) {
            details = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public FeedFooterItem(ContentDetails details) {
            this.details = details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(details, flags);
        }
    }
}
