package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * One page of a paged article. The page it shows travels in the arguments; this base class shows a
 * text-only page, subclasses add their media.
 */
public class PageFragment extends Fragment {

    /**
     * The key shared by getArguments and getPageArgs.
     */
    public static final String PAGE_ARG = "content.page";

    public static Bundle getArguments(Page page) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(PAGE_ARG, page);
        return arguments;
    }

    public Page getPageArgs() {
        // Throws if no arguments were set; subclasses cast the result to their own page type.
        return requireArguments().getParcelable(PAGE_ARG);
    }

    @LayoutRes
    public int getLayoutId() {
        return AppResources.layout.view_content_page_text;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from getLayoutId, so subclasses choose theirs and still reuse the text
        // binding below.
        View view = inflater.inflate(getLayoutId(), container, false);

        Page page = getPageArgs();
        TextView textView = view.findViewById(AppResources.id.text_content);
        // A layout with no text_content view, or a page that reports no text, leaves the view as
        // inflated.
        if (textView != null && page.haveText()) {
            textView.setText(page.text);
        }

        return view;
    }

    /**
     * Sends the "video_play" event for the article the page belongs to.
     */
    public void logPlayVideoEvent(@Nullable ContentActivity donor) {
        // Without a donor, the host is taken to be a ContentActivity; it is null once the fragment
        // is detached, and then no event is sent.
        ContentActivity activity = donor != null ? donor : (ContentActivity) getActivity();
        if (activity == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("id", activity.getContentId());
        params.putString("title", activity.getArticleTitle());
        activity.analytics.sendEvent("video_play", params);
    }

    /**
     * A page: the part of the article text that fits it, measured on the activity's hidden try
     * layout for the page kind, and the offset of that text in the whole article.
     */
    public static class Page implements Parcelable {

        public static final Creator<Page> CREATOR = new PageCreator();

        public CharSequence text;
        public int offset;
        /**
         * The activity that measured the page; not parcelled.
         */
        public transient ContentActivity donor;

        public Page(Parcel in) {
            // Field order must match writeToParcel: text, then offset.
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            offset = in.readInt();
        }

        public Page(ContentActivity donor, CharSequence text) {
            this.donor = donor;
            // Calls the overridable haveText and getTryLayoutId before any subclass field is set,
            // so overrides must not read them. A page without text gets "" and is not measured.
            this.text = haveText() ? donor.filterTextOnLayout(getTryLayoutId(), text).text : "";
        }

        public ContentActivity getDonor() {
            return donor;
        }

        public PageFragment getFragment() {
            PageFragment fragment = new PageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        /**
         * The hidden layout of the activity the text of this kind of page is measured on.
         */
        @IdRes
        public int getTryLayoutId() {
            return AppResources.id.content_page_text;
        }

        public boolean haveText() {
            return true;
        }

        /**
         * Records where the page starts in the article, and gives back to the next page any span
         * of the given kinds the page break would cut, so it is shown whole there.
         */
        public void cleanFromAtomicText(int offset, PagesPresenter.Settings settings) {
            // Set before the Spanned check, so plain-text pages get their offset too.
            this.offset = offset;

            if (!(text instanceof Spanned)) {
                return;
            }

            Spanned spanned = (Spanned) text;
            int end = spanned.length();
            for (Class<?> kind : settings.atomicSpans) {
                for (Object span : spanned.getSpans(0, spanned.length(), kind)) {
                    int spanStart = spanned.getSpanStart(span);
                    // Only spans running to the page end count, and end only moves down, so the
                    // earliest such start wins. A span starting at 0 is kept so the page never
                    // ends up empty. Example: length 100 with a link over 90 to 100 leaves 90
                    // characters.
                    if (spanned.getSpanEnd(span) >= spanned.length() && spanStart > 0 && spanStart < end) {
                        end = spanStart;
                    }
                }
            }
            text = text.subSequence(0, end);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // TextUtils keeps the spans it can parcel, which the Parcel constructor reads back in
            // the same order.
            TextUtils.writeToParcel(text, parcel, i);
            parcel.writeInt(offset);
        }
    }
}
