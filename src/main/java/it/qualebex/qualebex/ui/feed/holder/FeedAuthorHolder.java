/*
 * Shows the author block of a feed content. It passes the item's content details to a view
 * controller built over this row with the user and dialog controllers. The item is a subclass of
 * the scroll author item with its own parcel creator.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.AuthorHolder;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * Who posted a feed content, loaded from the author's profile.
 */
public class FeedAuthorHolder extends ItemHolder<FeedAuthorHolder.AuthorItem> {

    /**
     * A type id taken from ItemHolder.newType when the class loads; it tells this row apart from
     * other item kinds.
     */
    public static int FEED_AUTHOR_TYPE = ItemHolder.newType();

    public final FeedAuthorViewController authorController;

    public FeedAuthorHolder(ViewGroup parent, UserCtrl userCtrl, FeedDialogViewCtrl dialogCtrl) {
        super(parent, AppResources.layout.item_feed_content_author);
        authorController = new FeedAuthorViewController(itemView, userCtrl, dialogCtrl);
    }

    @Override
    public void bind(AuthorItem item) {
        authorController.bind(item.contentDetails);
    }

    public static class AuthorItem extends AuthorHolder.AuthorItem {
        /**
         * The class has its own creator so that unparcelling yields this subclass and not the base
         * author item.
         */
        public static final Creator<AuthorItem> CREATOR = new FeedAuthorItemCreator();

        public AuthorItem(Parcel in) {
            super(in);
        }

        public AuthorItem(ContentDetails details) {
            super(details);
        }
    }
}
