/*
 * Passes a tapped list article to the channel map activity by its id. Map callbacks also reach
 * that activity through the public activity field, by casting the fragment's listeners to this
 * class.
 */
package it.qualebex.qualebex.ui.map;

import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * Opens the clicked article in the channel map activity.
 */
public final class ArticleClickListener implements MapListHolder.OnClickListener,
        ArticleSelectionListener, MapSelectionListener {

    public final ChannelMapActivity activity;

    public ArticleClickListener(ChannelMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(ContentDetails article) {
        // The marker-click path in ChannelMapMapListener calls the same method with false.
        activity.openArticle(article.getId(), true);
    }
}
