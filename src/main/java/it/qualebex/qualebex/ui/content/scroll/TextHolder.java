/*
 * Shows a block of linked text in the scroll list and sets its line spacing per item. TextItem
 * holds the text (with spans, which TextUtils keeps when appending and parcelling) and an optional
 * line spacing multiplier, where -1 means use the layout's own. bind passes the redirect
 * controller to the LinkTextView so links in the text go through it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class TextHolder extends ItemHolder {

    /**
     * View type id taken from ItemHolder.newType when the class is first loaded.
     */
    public static int TEXT_TYPE = newType();

    public final LinkTextView textView;
    public final float defaultLineSpacing;

    public TextHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_text);
        this.textView = itemView.findViewById(AppResources.id.content_text);
        // The layout's multiplier is captured once, before any item changes it, so a recycled row
        // can go back to it.
        this.defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(TextItem item, LinkRedirectCtrl redirectCtrl) {
        if (item == null) return;

        CharSequence text = item.text;
        textView.setText(text, redirectCtrl);

        // Only the multiplier is chosen per item; the extra spacing already on the view is passed
        // back unchanged.
        float add = textView.getLineSpacingExtra();
        // -1 means the layout's own line spacing multiplier is kept
        float mult = item.lineSpacing == -1 ? defaultLineSpacing : item.lineSpacing;
        // Example: an item with 1.5 gives setLineSpacing(extra, 1.5); the next item bound here
        // with -1 restores the captured default.
        textView.setLineSpacing(add, mult);
    }

    public static class TextItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<TextItem> CREATOR = new TextItemCreator();

        /**
         * Left non-final so append can grow the text after the item is built.
         */
        public CharSequence text;
        public final float lineSpacing;

        /**
         * Reads text first, then the float, matching the order in writeToParcel.
         */
        public TextItem(Parcel in) {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
        }

        /**
         * -1 marks that the layout's default multiplier should be used.
         */
        public TextItem(CharSequence text) {
            this(text, -1);
        }

        public TextItem(CharSequence text, float lineSpacing) {
            this.text = text;
            this.lineSpacing = lineSpacing;
        }

        public void append(CharSequence charSequence) {
            // When the text is still null the appended sequence becomes the text; otherwise
            // TextUtils.concat joins the two and keeps their spans.
            text = text != null ? TextUtils.concat(text, charSequence) : charSequence;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // TextUtils.writeToParcel keeps span information that a plain string write would lose.
            TextUtils.writeToParcel(text, parcel, i);
            parcel.writeFloat(lineSpacing);
        }
    }
}
