/*
 * Shows the related-content page. When hosted by a ContentActivity, it borrows that activity's
 * related view controller, binds it to the inflated page layout, and unbinds it when the fragment
 * detaches. Its RelatedsPage argument adds the content's base URL and id to the base page fields,
 * written to and read from a Parcel in the same order.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;

public class RelatedsPageFragment extends PageFragment {

    /**
     * Controller obtained from the ContentActivity rather than created here; this fragment only
     * binds and unbinds it.
     */
    public RelatedViewController relatedViewController;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Under any other host the controller stays null, which is why onDetach checks it before
        // unbinding.
        if (getActivity() instanceof ContentActivity) {
            relatedViewController = ((ContentActivity) getActivity()).getRelatedCtrl();
            relatedViewController.bindToLayout(view);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(relatedViewController != null) relatedViewController.unbindToLayout();
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.view_content_page_relateds;
    }

    public static class RelatedsPage extends Page implements Parcelable {

        public static final Creator<RelatedsPage> CREATOR = new RelatedsPageCreator();
        public final String baseUrl;
        public final String contentId;

        /**
         * Must read fields in the order writeToParcel wrote them: base page fields first, then
         * baseUrl, then contentId.
         */
        public RelatedsPage(Parcel in) {
            super(in);
            baseUrl = in.readString();
            contentId = in.readString();
        }

        public RelatedsPage(ContentActivity donor, CharSequence text, ContentDetails details) {
            super(donor, text);
            baseUrl = details.getBaseUrl();
            contentId = details.getId();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeString(baseUrl);
            parcel.writeString(contentId);
        }

        @Override
        public PageFragment getFragment() {
            RelatedsPageFragment fragment = new RelatedsPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return AppResources.id.content_page_relateds;
        }
    }
}
