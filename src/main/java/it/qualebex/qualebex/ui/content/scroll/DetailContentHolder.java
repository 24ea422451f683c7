/*
 * Shows a block of detail text in the scrolling content list, with DetailContentItem as its
 * parcelable data. bind sets the text through the link controller and runs the view's animation
 * once per item by clearing the item's animate flag. It then resets the line spacing multiplier to
 * the one read from the layout.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.QualeBexDetailTextView;

public class DetailContentHolder extends ItemHolder {

    public static int DETAIL_TEXT_TYPE = newType();

    public final QualeBexDetailTextView detailTextView = itemView.findViewById(AppResources.id.detail_content);
    /**
     * Field initialisers run in order, so detailTextView is already found here; bind reapplies
     * this layout multiplier every time.
     */
    public final float                  lineSpacing    = detailTextView.getLineSpacingMultiplier();

    public DetailContentHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_detail);
    }

    public void bind(DetailContentItem item, LinkRedirectCtrl linkRedirectCtrl) {
        if (item == null) return;

        detailTextView.setText(item.text, linkRedirectCtrl);

        // Clearing the flag after starting stops a later rebind of the same item from animating
        // again. The flag is parcelled too, so a restored item keeps this state.
        if (item.animate) {
            detailTextView.animatorStart();
            item.animate = false;
        }

        // Keeps the current extra spacing and restores the multiplier captured at construction.
        detailTextView.setLineSpacing(detailTextView.getLineSpacingExtra(), lineSpacing);
    }

    public static class DetailContentItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<DetailContentItem> CREATOR = new DetailContentItemCreator();

        public final CharSequence text;
        public final float        lineSpacing;

        public boolean animate;

        /**
         * Reads in the same order writeToParcel writes: text, spacing, then the animate byte
         * (non-zero is true).
         */
        public DetailContentItem(Parcel in) {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
            animate = in.readByte() != 0;
        }

        public DetailContentItem(CharSequence text, boolean animate) {
            // Uses -1 as the line spacing when none is given.
            this(text, -1, animate);
        }

        public DetailContentItem(CharSequence text, float lineSpacing, boolean animate) {
            this.text = text;
            this.lineSpacing = lineSpacing;
            this.animate = animate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
            dest.writeByte((byte) (animate ? 1 : 0));
        }
    }
}
