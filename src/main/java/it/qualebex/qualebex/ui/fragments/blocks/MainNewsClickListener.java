/*
 * Opens a news item's content when its view is tapped. The content URL is built from the item's
 * base URL and id, and ContentActivity is started with both the section position and the item
 * position within that section.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Context;
import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class MainNewsClickListener implements View.OnClickListener {
    public final BlockItemNews item;
    public final int sectionPosition;
    public final int itemPosition;
    public final View anchorView;

    public MainNewsClickListener(BlockItemNews item, int sectionPosition, int itemPosition, View anchorView) {
        this.item = item;
        this.sectionPosition = sectionPosition;
        this.itemPosition = itemPosition;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        String contentUrl = ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId());
        // The context comes from the anchor view captured at construction, not from the view
        // passed to onClick.
        Context context = anchorView.getContext();
        ContentActivity.openUrl(contentUrl, 0, sectionPosition, itemPosition, context);
    }
}
