/*
 * Opens a news item's content when tapped, like MainNewsClickListener. It builds the URL from base
 * URL and id, but passes a single list position to ContentActivity.openUrl.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Context;
import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class NewsClickListener implements View.OnClickListener {
    public final BlockItemNews item;
    public final int position;
    public final View view;

    public NewsClickListener(View view, BlockItemNews item, int position) {
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        String contentUrl = ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId());
        // The context is taken from the view stored at construction; the clicked view argument is
        // not used.
        Context context = view.getContext();
        ContentActivity.openUrl(contentUrl, 0, position, context);
    }
}
