/*
 * Shows an offer's price in a feed row and, when the offer has a user, shows the contact button
 * and a click handler on the price text. The contact button's listener is fixed once in the
 * constructor, while bind swaps the price text's listener for each item. PriceItem carries the
 * price, user and object id and moves through a Parcel, reading fields back in the order
 * writeToParcel writes them.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * The price row of an offer in the feed, with a button to write to the seller about it.
 */
public class FeedPriceHolder extends ItemHolder<FeedPriceHolder.PriceItem> {

    /**
     * Row type id taken once from ItemHolder.newType when the class loads, and shared by every
     * instance.
     */
    public static final int FEED_PRICE_TYPE = ItemHolder.newType();

    public final QualeBexTextView priceView;
    public final View contactView;

    public FeedPriceHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_price);
        priceView = itemView.findViewById(AppResources.id.price_text);
        // Both views are looked up once per holder and reused on every bind.
        contactView = itemView.findViewById(AppResources.id.price_contact_btn);
        // The button answers like the price.
        contactView.setOnClickListener(new ActivityClickListener(this, 16));
    }

    @Override
    public void bind(PriceItem item) {
        priceView.setText(item.price);
        // Sellers cannot be written to when the offer has no user.
        boolean contact = item.user != null;
        // GONE removes the button from the layout, so a row without a user leaves no empty space
        // for it.
        contactView.setVisibility(contact ? View.VISIBLE : View.GONE);
        // Set or cleared on every bind because holders are reused: without the null, a recycled
        // row for an offer with no user would keep the listener of the item bound before it.
        priceView.setOnClickListener(contact ? new SharedClickListener(29, this, item) : null);
    }

    public static class PriceItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<PriceItem> CREATOR = new FeedPriceItemCreator();

        public final String price;
        public final User user;
        public final String objectId;

        /**
         * Reads price, user and object id in the same order writeToParcel writes them; changing
         * one side without the other shifts every field.
         */
        public PriceItem(Parcel in) {
            price = in.readString();
            // The User class's own loader is passed so the nested Parcelable can be rebuilt; a
            // null user written by writeParcelable reads back as null.
            user = in.readParcelable(User.class.getClassLoader());
            objectId = in.readString();
        }

        public PriceItem(String price, User user, String objectId) {
            this.price = price;
            this.user = user;
            this.objectId = objectId;
        }

        public User getUser() {
            return user;
        }

        public String getObjectId() {
            return objectId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(price);
            dest.writeParcelable(user, flags);
            dest.writeString(objectId);
        }
    }
}
