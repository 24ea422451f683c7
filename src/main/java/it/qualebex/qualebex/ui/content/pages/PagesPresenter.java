package it.qualebex.qualebex.ui.content.pages;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an article into swipe pages: the head page, then the text spread over one page per image,
 * video or gallery and as many text pages as needed, then the web contents and the relateds.
 * Pages are measured on the activity's try layouts, so the activity must be laid out.
 */
public class PagesPresenter {

    public final ContentActivity activity;
    public final ContentBody body;
    /**
     * Links and inline images are atomic: a page break never splits them.
     */
    public final Settings settings = new Settings(URLSpan.class, ImageSpan.class);

    public PagesPresenter(@NonNull ContentActivity activity, @NonNull ContentBody body) {
        this.activity = activity;
        this.body = body;
    }

    @SuppressWarnings("unchecked")
    public List<PageFragment.Page> getPages() {
        ContentDetails details = body.getDetails();
        List<PageFragment.Page> pages = new ArrayList<>();

        SpannableStringBuilder text = new SpannableStringBuilder();
        for (BodyItem item : body.getItems()) {
            CharSequence itemText = ScrollPresenter.toText(item);
            if (itemText != null) {
                // Items are joined by a blank line; an item with no text adds nothing, not even a
                // separator.
                if (text.length() > 0) text.append("\n\n");
                text.append(itemText);
            }
        }

        // The head page takes as much of the start of the text as fits on its layout.
        HeadPageFragment.HeadPage headPage = new HeadPageFragment.HeadPage(activity, text, details);
        pages.add(headPage);

        // headPage.text must be the leading part of text, since its length is used as the cut
        // point for the remaining pages.
        CharSequence rest = text.subSequence(headPage.text.length(), text.length());
        pages.addAll(new PageSplitter(this, rest, body.getMultimediaItems(), 0).pages);

        for (WebContent webContent : body.getWebContents()) {
            pages.add(new WebContentPageFragment.WebContentPage(activity, webContent));
        }

        if (details.haveRelateds()) {
            // The relateds page carries no text, only the details.
            pages.add(new RelatedsPageFragment.RelatedsPage(activity, "", details));
        }

        return pages;
    }

    /**
     * How text is split: spans of the atomic kinds are never cut by a page break.
     */
    public static class Settings {
        public final Class<?>[] atomicSpans;

        public Settings(Class<?>... atomicSpans) {
            this.atomicSpans = atomicSpans;
        }
    }
}
