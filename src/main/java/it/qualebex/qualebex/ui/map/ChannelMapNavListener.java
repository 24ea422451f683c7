/*
 * Steps through the channel's articles in articleList order and shows the chosen one in the
 * details panel, the map selection and the expanded bottom sheet. Back clears both the panel and
 * the selection.
 */
package it.qualebex.qualebex.ui.map;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * Handles back and previous/next navigation between the articles of the channel map.
 */
public final class ChannelMapNavListener implements ChannelMapViewCtrl.OnActionListener {

    public final ChannelMapActivity activity;

    public ChannelMapNavListener(ChannelMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadItem(ContentDetails item, boolean next) {
        // Index wraps around both ends. With 3 ids, next from index 2 gives 0 and previous from
        // index 0 gives 2. The list must not be empty, or the get below throws.
        int itemIndex = activity.articleList.indexOf(item.getId());

        if (next) {
            itemIndex++;

            if (itemIndex >= activity.articleList.size())
                itemIndex = 0;
        } else {
            itemIndex--;

            if (itemIndex < 0)
                itemIndex = activity.articleList.size() - 1;
        }

        ContentDetails details = (ContentDetails) activity.articles.get(activity.articleList.get(itemIndex));

        if (details != null) {
            // Pending requests are cancelled before the new article is shown. The loading row is
            // cleared as well, because a cancelled load would never clear it.
            activity.cancelAllRequests();
            if (activity.bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED)
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

            activity.listAdapter.setInLoading(false);
            activity.mapFragment.selectArticle(details.getId(), true);
            activity.detailsController.showDetails(details, activity.selectedLatLng);
        }
    }

    @Override
    public final void onBack() {
        activity.detailsController.showDetails(null, activity.selectedLatLng);
        activity.mapFragment.selectArticle(null, false);
    }
}
