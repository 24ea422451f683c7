/*
 * Cuts article text into pages: a requested number of leading text pages, then one page per
 * gallery, video or image body item, then text-only pages until no printable text remains. Each
 * page receives the whole remaining text, and addPage shortens that tail by the length the page
 * kept. This way the pages consume the text in order, while textOffset counts the characters
 * already used.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.text.SpannableString;
import android.text.TextUtils;

import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Video;

import java.util.ArrayList;
import java.util.Iterator;

public final class PageSplitter {
    public final ArrayList pages;
    public final PagesPresenter presenter;
    /**
     * Counts only the text pages added after the body items; the constructor argument of the same
     * name sets the number of leading pages instead.
     */
    public int extraPages;
    public int textOffset;

    public PageSplitter(PagesPresenter presenter, CharSequence intro, ArrayList bodyList, int extraPages) {
        super();
        this.presenter = presenter;
        CharSequence tail = TextUtils.concat(intro, new SpannableString(""));
        this.pages = new ArrayList();
        this.textOffset = 0;

        for(int i = 0; i < extraPages; ++i) {
            tail = this.addPage(tail, new PageFragment.Page(presenter.activity, tail));
        }

        Iterator iterator = bodyList.iterator();

        while(iterator.hasNext()) {
            BodyItem pageArg = (BodyItem)iterator.next();
            PageFragment.Page page;
            if (pageArg instanceof Gallery) {
                page = new GalleryPageFragment.GalleryPage(presenter.activity, tail, ((Gallery)pageArg).toContentGallery());
            } else if (pageArg instanceof Video) {
                page = new VideoPageFragment.VideoPage(presenter.activity, tail, (Video) pageArg);
            } else {
                page = new ImagePageFragment.ImagePage(presenter.activity, tail, (Image)pageArg);
            }


            tail = this.addPage(tail, page);
        }

        // remaining text is split into additional text-only pages
        if (TextUtils.isGraphic(tail)) {
            do {
                tail = this.addPage(tail, new PageFragment.Page(presenter.activity, tail));
                ++this.extraPages;
            } while(TextUtils.isGraphic(tail));

        }
    }

    public final CharSequence addPage(CharSequence pagesText, PageFragment.Page page) {
        this.pages.add(page);
        // A page that kept all remaining text ends the split with an empty tail. Otherwise its
        // length, measured after cleaning, is both added to textOffset and cut off the front, e.g.
        // a 1000-character tail and a 400-character page leave 600 characters.
        if (page.text.length() != pagesText.length()) {
            page.cleanFromAtomicText(this.textOffset + 1, this.presenter.settings);
            this.textOffset += page.text.length();
            return pagesText.subSequence(page.text.length(), pagesText.length());
        } else {
            return "";
        }
    }
}
