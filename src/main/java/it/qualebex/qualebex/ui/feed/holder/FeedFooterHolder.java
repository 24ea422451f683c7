/*
 * Reuses the content footer holder and item for feed contents. It adds only a type id of its own
 * and an item subclass with its own parcel creator.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.app.Activity;
import android.os.Parcel;
import android.view.ViewGroup;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.FooterHolder;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

/**
 * The foot of a feed content: bookmark and "not interested", as at the foot of an article.
 */
public class FeedFooterHolder extends FooterHolder {

    /**
     * A separate type id lets feed footers be told apart from other item kinds.
     */
    public static int FEED_FOOTER_TYPE = newType();

    public FeedFooterHolder(LikesViewCtrl likesViewCtrl, ViewGroup parent, Activity activity) {
        super(likesViewCtrl, parent, activity);
    }

    public static class FeedFooterItem extends FooterHolder.FooterItem {
        public static final Creator<FeedFooterItem> CREATOR = new FeedFooterItemCreator();

        public FeedFooterItem(Parcel in) {
            super(in);
        }

        public FeedFooterItem(ContentDetails details) {
            super(details);
        }
    }
}
