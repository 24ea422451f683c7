/*
 * Shows a page built from an HTML string instead of a share of the split article text, inflating
 * the base page view into its own web layout. The WebContentPage argument carries the HTML through
 * a Parcel after the base page fields.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.ContentActivity;

public class WebContentPageFragment extends PageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebContentPage pageArgs = ((WebContentPage) getPageArgs());
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return AppResources.layout.view_content_page_web;
    }

    public static class WebContentPage extends Page implements Parcelable {
        public static final Creator<WebContentPage> CREATOR = new WebContentPageCreator();
        public final String html;

        public WebContentPage(Parcel in) {
            super(in);
            html = in.readString();
        }

        /**
         * Passes empty text and resets offset to zero, since this page takes no characters from
         * the article text.
         */
        public WebContentPage(ContentActivity donor, WebContent webContent) {
            super(donor, "");
            this.html = webContent.getHtml();
            this.offset = 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Base fields go first so the Parcel constructor, which calls super(in) before reading
            // html, stays in step.
            super.writeToParcel(parcel, i);
            parcel.writeString(html);
        }

        @Override
        public PageFragment getFragment() {
            WebContentPageFragment fragment =  new WebContentPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        /**
         * Reports that this page has no text, matching the empty text given to the base
         * constructor.
         */
        @Override
        public boolean haveText() {
            return false;
        }
    }
}
