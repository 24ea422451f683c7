/*
 * Loads and shows a horizontal list of content related to one ContentDetails. bindToLayout and
 * setDetails both call refresh, which returns early until a view and details are both present, so
 * they can come in either order. refresh reuses or creates the adapter, shows the progress view,
 * and then either asks ContentCtrl for related items or replays the cached list through onSuccess.
 * onSuccess caches the list and, while a view is bound, hides the progress view and hands the
 * items to the adapter.
 */
package it.qualebex.qualebex.ui.content.relateds;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;

import java.util.List;

import relatedlist.RelatedRepository;

public class RelatedViewController implements CoreController.ParsedResponse<List<ContentDetails>> {

    public final ContentCtrl mContentCtrl;

    public ContentDetails mDetails;

    public RelatedRepository mRelatedsAdapter;
    public View           mRelatedsProgress;
    public View           mView;

    public RelatedViewController(@NonNull ContentCtrl contentCtrl) {
        mContentCtrl = contentCtrl;
    }

    public void bindToLayout(@NonNull View view) {
        mView = view;

        refresh();
    }

    public void setDetails(@NonNull ContentDetails details) {
        mDetails = details;

        refresh();
    }

    public void unbindToLayout() {
        mRelatedsAdapter = null;
        mRelatedsProgress = null;
        mView = null;
    }

    /**
     * Holds the last successful response. Once it is set, refresh reuses it instead of calling
     * getRelated again, and unbindToLayout does not clear it.
     */
    public List<ContentDetails> mCachedItems;

    public final void refresh() {
        if (mDetails == null || mView == null) {
            return;
        }

        View dataStyleLight = mView.findViewById(AppResources.id.view_relateds);
        boolean articleStyleFixDarkPins = false;
        // When view_relateds is absent, the light container view_relateds_light is used instead,
        // and the adapter is built with the flag set to true.
        if (dataStyleLight == null) {
            articleStyleFixDarkPins = true;
            dataStyleLight = mView.findViewById(AppResources.id.view_relateds_light);
        }

        RecyclerView relatedContentView = dataStyleLight.findViewById(AppResources.id.relateds_recycler);
        // The adapter is kept as the RecyclerView's tag, so a later refresh on the same view
        // reuses it rather than replacing the layout manager and adapter.
        if (relatedContentView.getTag() == null) {
            relatedContentView.setLayoutManager(new LinearLayoutManager(relatedContentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            relatedContentView.setAdapter(mRelatedsAdapter = new RelatedRepository(articleStyleFixDarkPins));
            relatedContentView.setTag(mRelatedsAdapter);
        } else {
            mRelatedsAdapter = (RelatedRepository) relatedContentView.getTag();

        }

        mRelatedsProgress = dataStyleLight.findViewById(AppResources.id.relateds_progress);
        mRelatedsProgress.setVisibility(View.VISIBLE);

        if (mCachedItems == null) {
            mContentCtrl.getRelated(mDetails, this);
        } else {
            onSuccess(mCachedItems);
        }
    }

    @Override
    public void onError(@NonNull String error) {
        Log.e(getClass().getSimpleName(), error);
    }

    @Override
    public void onSuccess(@NonNull List<ContentDetails> response) {
        // The list is cached before the null-view check, so a response that arrives after unbind
        // is still kept for the next bind.
        mCachedItems = response;

        if (mView == null) {
            return;
        }

        mRelatedsProgress.setVisibility(View.GONE);

        mRelatedsAdapter.items = response;
        mRelatedsAdapter.notifyDataSetChanged();
    }
}
