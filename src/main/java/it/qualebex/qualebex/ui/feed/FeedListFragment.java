package it.qualebex.qualebex.ui.feed;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.network.uielements.CoreFragment;

/**
 * A list of feed cards: a content or its comments open in the article screen, an author in the
 * public profile. What the card's menu offers is the list's own.
 */
public abstract class FeedListFragment extends CoreFragment implements FeedAdapter.OnFeedClickListener {

    /**
     * The source code ContentActivity records for contents opened from the feed.
     */
    public static final int FEED_SOURCE = 4;

    /**
     * Whether the contents are opened from a user's profile.
     */
    public abstract boolean isProfileFeed();

    public abstract void onTopMenuClick(ContentId contentId);

    @Override
    public void onShowComment(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String contentId, String title, String url) {
        openComments(url);
    }

    @Override
    public void onShowComment(FeedModel.FeedAction action, FeedModel.FeedModelType modelType, String contentId, String title, String url) {
        openComments(url);
    }

    @Override
    public void onShowContent(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String contentId, String title, String url) {
        openContent(url);
    }

    @Override
    public void onShowContent(FeedModel.FeedAction action, FeedModel.FeedModelType modelType, String contentId, String title, String url) {
        openContent(url);
    }

    @Override
    public void onShowProfile(String userId) {
        if (getContext() != null && userId != null)
            PublicProfileActivity.startActivity(getContext(), userId);
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedType type, ContentId contentId) {
        onTopMenuClick(contentId);
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId) {
        onTopMenuClick(contentId);
    }

    public void openContent(String url) {
        if (getContext() != null && url != null)
            ContentActivity.openFromFeed(url, FEED_SOURCE, ContentActivity.LIGHT_MODE, isProfileFeed(), null, getContext());
    }

    public void openComments(String url) {
        if (getContext() != null && url != null)
            ContentActivity.openComment(url, FEED_SOURCE, ContentActivity.LIGHT_MODE, null, false, getContext());
    }
}
