/*
 * Renders a feed title line in the title layout. FeedTextItem carries a CharSequence that may hold
 * HTML markup and a line-spacing multiplier, and can be written to and read from a Parcel. Binding
 * strips the markup with Jsoup, sets the plain text on the view, and sets the item's multiplier,
 * falling back to the view's initial multiplier when the item stores -1.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import org.jsoup.Jsoup;

public class FeedTextHolder extends ItemHolder<FeedTextHolder.FeedTextItem> {

    public static int FEED_TEXT_TYPE = ItemHolder.newType();

    public final QualeBexTextView textView;
    public final float defaultLineSpacing;

    public FeedTextHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_title);

        textView = itemView.findViewById(AppResources.id.feed_page_title);
        // Kept from the inflated view so items built without a multiplier can return the title to
        // its layout spacing.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    @Override
    public void bind(FeedTextItem item) {
        if (item != null) {
            CharSequence result;
            String html = item.text.toString();
            org.jsoup.nodes.Document doc = Jsoup.parse(html);

            // Jsoup turns the markup into text only, e.g. "A &amp; <i>B</i>" shows as "A & B".
            result = doc.wholeText();
            textView.setText(result);
            // Extra spacing is left as the view has it; only the multiplier comes from the item or
            // the saved default.
            float extra = textView.getLineSpacingExtra();
            float multiple = item.lineSpacing == -1 ? defaultLineSpacing : item.lineSpacing;
            textView.setLineSpacing(extra, multiple);
        }
    }

    public static class FeedTextItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<FeedTextItem> CREATOR = new FeedTextItemCreator();

        public CharSequence text;
        /**
         * -1, as set by the single-argument constructor, selects the default multiplier at bind
         * time.
         */
        public final float lineSpacing;

        public FeedTextItem(Parcel in) {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
        }

        public FeedTextItem(CharSequence text) {
            this(text, -1);
        }

        public FeedTextItem(CharSequence text, float lineSpacing) {
            this.text = text;
            this.lineSpacing = lineSpacing;
        }

        public void append(final CharSequence text) {
            // Appends to the existing text, or takes the given text alone when none is set yet.
            this.text = this.text != null ? TextUtils.concat(this.text, text) : text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as text then float, the order the Parcel constructor reads them in.
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
        }
    }
}
