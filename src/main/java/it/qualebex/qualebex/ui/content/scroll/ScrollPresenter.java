package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.ui.feed.holder.FeedAuthorHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedFooterHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedGalleryHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import html.HtmlHelper;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;
import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.EncryptedItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Table;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;

/**
 * Turns a parsed content body into the rows of the scrolling content list: head, author, event or
 * film info, the body items in reading order, then tags, footer, relateds and the click tracker.
 */
public class ScrollPresenter {

    public final ContentBody body;
    public final boolean feedContent;

    public ScrollPresenter(@NonNull ContentBody body) {
        this.body = body;
        // Decided once here; every choice between feed and regular rows below follows this value.
        this.feedContent = body.isFeedContent(body.getDetails().getModel());
    }

    /**
     * The tags come from the item's subscription lists; an empty or null list adds no tags row.
     */
    public ScrollItems getItems(@Nullable List<FeedModel> tags) {
        ContentDetails details = body.getDetails();
        ScrollItems items = new ScrollItems();

        items.add(new HeadHolder.HeadItem(details));

        // A community item shows its author with the feed's actions, and an offer its price.
        if (feedContent) {
            items.add(new FeedAuthorHolder.AuthorItem(details));
            if (details.getPrice() != null) {
                items.add(new FeedPriceHolder.PriceItem(details.getPrice(), details.getUser(), details.getId()));
            }
        } else if (details.getAuthor() != null) {
            items.add(new AuthorHolder.AuthorItem(details));
        }

        if (details.getFilmInfo() != null) {
            addFilmItems(items, details);
        }

        if (details.getEventInfo() != null) {
            items.add(feedContent ? new FeedEventHolder.FeedEventItem(details.getEventInfo(), details.getLocation())
                    : new EventInfoHolder.EventInfoItem(details.getEventInfo(), details.getLocation()));
        }

        // Rows before this index are the head, author, price, film and event rows. For example,
        // head plus author plus event info gives 3.
        items.bodyStartsIndex = items.size();

        for (BodyItem bodyItem : body.getItems()) {
            addBodyItem(items, bodyItem, details);
        }

        // This index is exclusive, so a body with no items leaves it equal to bodyStartsIndex.
        items.bodyEndsIndex = items.size();

        if (tags != null && !tags.isEmpty()) {
            items.add(new TagsHolder.TagsItem(tags));
        }

        items.add(feedContent ? new FeedFooterHolder.FeedFooterItem(details) : new FooterHolder.FooterItem(details));

        if (details.haveRelateds()) {
            items.add(new RelatedsHolder.RelatedsItem());
        }

        // Added last, after the footer and relateds.
        items.add(new AnalyticsTrackHolder.AnalyticsTrackItem(details.getDomain(), details.getId(), false));

        return items;
    }

    public final void addFilmItems(ScrollItems items, ContentDetails details) {
        FilmInfo filmInfo = details.getFilmInfo();

        items.add(new FilmCoverHolder.FilmCoverImage(details));
        items.add(new FilmInfoHolder.FilmInfoItem(details));

        // getTrailerUrl() must not be null here. An empty URL adds no trailer row.
        if (!filmInfo.getTrailerUrl().isEmpty()) {
            items.add(new FilmTrailerHolder.FilmTrailerItem(details.getTitle(), details.getImage(), filmInfo.getTrailerUrl()));
        }

        // Every room but the last is followed by a divider.
        if (filmInfo.rooms != null) {
            for (int i = 0; i < filmInfo.rooms.size(); i++) {
                // For example, three rooms get the divider flags true, true, false.
                items.add(new FilmRoomHolder.FilmRoomItem(filmInfo.rooms.get(i), i < filmInfo.rooms.size() - 1));
            }
        }
    }

    public final void addBodyItem(ScrollItems items, BodyItem bodyItem, ContentDetails details) {
        // Text items are tried first. toText is null for every other type, which then goes to the
        // type checks below. A type matched by none adds no row.
        CharSequence text = toText(bodyItem);

        if (text != null) {
            addText(items, text);
        } else if (bodyItem instanceof Image) {
            if (feedContent) {
                items.add(new FeedImageHolder.ImageItem((Image) bodyItem));
            } else {
                items.add(new ImageHolder.ImageItem((Image) bodyItem));
            }
        } else if (bodyItem instanceof Gallery) {
            // The feed gallery takes only the images of the converted gallery, not the Gallery
            // itself.
            items.add(feedContent ? new FeedGalleryHolder.FeedGalleryItem(((Gallery) bodyItem).toContentGallery().images)
                    : new GalleryHolder.GalleryItem((Gallery) bodyItem));
        } else if (bodyItem instanceof Video) {
            items.add(new VideoHolder.VideoItem((Video) bodyItem));
        } else if (bodyItem instanceof Table) {
            items.add(new TableContentHolder.TableContentItem(((Table) bodyItem).cells));
        } else if (bodyItem instanceof WebContent) {
            items.add(new WebContentHolder.WebContentItem((WebContent) bodyItem));
        } else if (bodyItem instanceof EncryptedItem) {
            addEncryptedItem(items, (EncryptedItem) bodyItem, details);
        }
    }

    /**
     * Styled text of a paragraph, heading, list or quote, trimmed of the line breaks that end
     * block elements; null for any other item.
     */
    @Nullable
    public static CharSequence toText(BodyItem bodyItem) {
        CharSequence html;

        if (bodyItem instanceof Paragraph) {
            html = HtmlHelper.fromHtml(((Paragraph) bodyItem).getHtml());
        } else if (bodyItem instanceof Heading) {
            Heading heading = (Heading) bodyItem;
            // The priority becomes the tag level; for example, priority 2 wraps the text in h2
            // tags.
            html = HtmlHelper.fromHtml("<h" + heading.getPriority() + ">" + heading.getHtml() + "</h" + heading.getPriority() + ">");
        } else if (bodyItem instanceof BulletList) {
            BulletList list = (BulletList) bodyItem;
            SpannableStringBuilder rows = new SpannableStringBuilder();
            for (String row : list.getRows()) {
                // The newline goes between rows only, so the first row has none before it and the
                // last none after it.
                if (rows.length() > 0) rows.append("\n");
                // Numbered rows already start with their number.
                rows.append(list.isNumbered ? "" : "\u2022 ").append(HtmlHelper.fromHtml(row));
            }
            html = rows;
        } else if (bodyItem instanceof BlockQuote) {
            html = HtmlHelper.fromHtml("<blockquote>" + ((BlockQuote) bodyItem).getHtml() + "</blockquote>");
        } else {
            return null;
        }

        // Counts back over trailing whitespace; for example, "Text\n\n" of length 6 ends at 4 and
        // keeps "Text".
        int end = html.length();
        while (end > 0 && Character.isWhitespace(html.charAt(end - 1))) {
            end--;
        }
        return html.subSequence(0, end);
    }

    public final void addText(ScrollItems items, CharSequence text) {
        if (feedContent) {
            items.add(new DetailContentHolder.DetailContentItem(text, false));
        } else {
            items.add(new TextHolder.TextItem(text));
        }
    }

    /**
     * Shows only the readable preview of a premium body, that is the page's own markup without its
     * scripts, followed by the subscription prompt. The encrypted part is left untouched.
     */
    public final void addEncryptedItem(ScrollItems items, EncryptedItem encryptedItem, ContentDetails details) {
        // Wrapped, so that a root which is itself the encrypted script is dropped too.
        Element preview = new Element("div").appendChild(encryptedItem.root.clone());
        // select matches script elements at any depth below the wrapper, nested ones included.
        preview.select("script").remove();

        items.add(new EncryptedTextHolder.EncryptedTextItem(HtmlHelper.fromHtml(preview.html())));
        // The subscription prompt always follows the preview directly.
        items.add(new ContentBillingHolder.ContentSubItem(details.getTitle(), details.getDescription()));
    }

    /**
     * One row of the content list.
     */
    public abstract static class ScrollItem implements Parcelable {
    }

    /**
     * The rows of one content list, with the range taken by the body so ads can be placed in it.
     */
    public static class ScrollItems implements Parcelable, Iterable<ScrollItem> {

        /**
         * Parcelable rebuilds a ScrollItems from a Parcel through this field.
         */
        public static final Creator<ScrollItems> CREATOR = new ScrollItemsCreator();

        public final ArrayList<ScrollItem> items;
        /**
         * Index of the first body row, and the index just after the last one.
         */
        public int bodyStartsIndex;
        public int bodyEndsIndex;

        public ScrollItems() {
            items = new ArrayList<>();
        }

        /**
         * Reads the count, the rows, then the two indexes, in exactly the order writeToParcel
         * writes them. Changing one side requires the same change on the other.
         */
        public ScrollItems(Parcel in) {
            items = new ArrayList<>();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                // ScrollItem's class loader is used to load the concrete row class written in the
                // parcel.
                items.add(in.readParcelable(ScrollItem.class.getClassLoader()));
            }
            bodyStartsIndex = in.readInt();
            bodyEndsIndex = in.readInt();
        }

        public void add(ScrollItem item) {
            items.add(item);
        }

        public ScrollItem get(int position) {
            return items.get(position);
        }

        public int size() {
            return items.size();
        }

        public int getBodyStartsIndex() {
            return bodyStartsIndex;
        }

        public int getBodyEndsIndex() {
            return bodyEndsIndex;
        }

        /**
         * Inserts an ad row; one placed inside the body widens the body range by one.
         */
        public void addAd(int position, AdResponse ad) {
            // Rows from position on shift down one. For example, with body range 2 to 6, an ad at
            // 4 moves the end to 7.
            items.add(position, new AdvHolder.AdvItem(ad));

            // A position equal to bodyEndsIndex, just after the last body row, counts as inside
            // and also widens the range.
            if (position <= bodyEndsIndex) {
                bodyEndsIndex++;
            }
        }

        @NonNull
        @Override
        public Iterator<ScrollItem> iterator() {
            return items.iterator();
        }

        @Override
        public int describeContents() {
            // No row carries file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count comes first so the reading constructor knows how many rows follow.
            dest.writeInt(items.size());
            for (ScrollItem item : items) {
                dest.writeParcelable(item, flags);
            }
            dest.writeInt(bodyStartsIndex);
            dest.writeInt(bodyEndsIndex);
        }
    }
}
