/*
 * Shows a text block whose content can grow by appending, paired with the parcelable
 * EncryptedTextItem. bind sets the text through the link controller and applies the item's line
 * spacing multiplier, or the layout default when the item holds -1. It shows the shadow view only
 * when isSigned is true.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class EncryptedTextHolder extends ItemHolder {

    public static int ENCRYPT_TEXT_TYPE = newType();

    public final LinkTextView textView  = itemView.findViewById(AppResources.id.content_text);
    public final View shadowView = itemView.findViewById(AppResources.id.content_text_shadow);
    public final float defaultLineSpacing;

    public EncryptedTextHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_encrypted_text);

        // Read once from the inflated layout so that bind can fall back to it for items without
        // their own spacing.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(EncryptedTextItem item, LinkRedirectCtrl controller, boolean isSigned) {
        if (item == null) return;

        textView.setText(item.text, controller);

        // -1 is the value set by the one-argument constructor. EncryptedTextItem(text) gets
        // defaultLineSpacing, while an item built with 1.5f gets 1.5.
        float lineSpacing = item.lineSpacing != -1 ? item.lineSpacing : defaultLineSpacing;
        textView.setLineSpacing(textView.getLineSpacingExtra(), lineSpacing);

        shadowView.setVisibility(isSigned ? View.VISIBLE : View.GONE);
    }

    public static class EncryptedTextItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<EncryptedTextItem> CREATOR = new EncryptedTextItemCreator();

        /**
         * Not final, so append can replace it after construction.
         */
        public       CharSequence text;
        public final float        lineSpacing;

        /**
         * Reads text and then spacing, the order writeToParcel writes them.
         */
        public EncryptedTextItem(Parcel in) {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
        }

        public EncryptedTextItem(CharSequence text) {
            this(text, -1);
        }

        public EncryptedTextItem(CharSequence text, float lineSpacing) {
            this.text = text;
            this.lineSpacing = lineSpacing;
        }

        public void append(CharSequence textToAppend) {
            // A null current text is simply replaced: appending "b" to null gives "b", and to "a"
            // gives "ab". TextUtils.concat keeps the spans of both parts.
            text = text != null ? TextUtils.concat(text, textToAppend) : textToAppend;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
        }
    }
}
