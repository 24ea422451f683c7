package it.qualebex.qualebex.ui.feed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of feed cards: a content or its comments open in the article screen, an author in the
 * public profile. The card's menu opens the feed sheet: delete for the author's own items; follow
 * or stop following the author, block them, and report the item for the others.
 */
public abstract class FeedListFragment extends CoreFragment implements FeedAdapter.OnFeedClickListener, BottomSheetFeedAdapter.OnDialogClickListener {

    public BottomFeedSheetDialog feedSheetDialog;
    /**
     * The item whose menu the sheet shows.
     */
    public FeedModel sheetFeed;

    /**
     * The source code ContentActivity records for contents opened from the feed.
     */
    public static final int FEED_SOURCE = 4;

    /**
     * Whether the contents are opened from a user's profile.
     */
    public abstract boolean isProfileFeed();

    public abstract FeedCtrl getFeedCtrl();

    /**
     * The entries the list shows.
     */
    public abstract List<FeedModel> getFeeds();

    /**
     * Takes a deleted entry off the list.
     */
    public abstract void removeFeed(FeedModel feed);

    public abstract void onFeedBlockUser(String userId);

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedSheetDialog = new BottomFeedSheetDialog(view.findViewById(AppResources.id.bottom_sheet_dialog_container));
        feedSheetDialog.setOnDialogClickListener(this);
    }

    public void onTopMenuClick(ContentId contentId) {
        sheetFeed = null;
        for (FeedModel feed : getFeeds())
            if (sheetFeed == null && feed.getContentId().equals(contentId)) sheetFeed = feed;
        if (sheetFeed == null || getContext() == null) return;
        QualeBexSession session = QualeBexSession.getInstance(getContext());
        boolean own = sheetFeed.getUser() != null && session.isMe(sheetFeed.getUser().getId());
        feedSheetDialog.setData(Feed.getFeedItemList(getContext(), sheetFeed, own));
        feedSheetDialog.open();
    }

    @Override
    public void onItemClick(Feed.ActionType action) {
        FeedModel feed = sheetFeed;
        if (feed == null || getContext() == null) return;
        if (action == Feed.ActionType.REPORT) {
            getFeedCtrl().reportContent("item", feed.getContentId().getId(), feed.getContentId().getDomain(),
                    new FeedFragment.ToastResponse<>(getContext(), AppResources.string.feed_report_sent));
            return;
        }
        if (!QualeBexSession.getInstance(getContext()).isLoggedIn()) {
            SignActivity.openSign(getContext(), false, true);
            return;
        }
        if (action == Feed.ActionType.DELETE)
            getFeedCtrl().deleteUserItem(feed.getId(), new DeleteItemResponse(this, feed));
        else if (action == Feed.ActionType.BLOCK)
            getFeedCtrl().addIgnoreUserList(feed.getUser().getId(), new FollowActionResponse(this, feed, action));
        else if (action == Feed.ActionType.FOLLOW)
            getFeedCtrl().onFollowSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), feed.getUser().getId(), feed.getUser().getName(), new FollowActionResponse(this, feed, action));
        else if (action == Feed.ActionType.UNFOLLOW)
            getFeedCtrl().onRemoveSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), feed.getUser().getId(), feed.getUser().getName(), new FollowActionResponse(this, feed, action));
    }

    @Override
    public void onItemClose() {
    }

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

    /**
     * Takes a deleted entry off the list.
     */
    public static final class DeleteItemResponse implements CoreController.ParsedResponse<JSONObject> {
        public final FeedListFragment fragment;
        public final FeedModel feed;

        public DeleteItemResponse(FeedListFragment fragment, FeedModel feed) {
            this.fragment = fragment;
            this.feed = feed;
        }

        @Override
        public void onSuccess(JSONObject reply) {
            fragment.removeFeed(feed);
        }

        @Override
        public void onError(String error) {
            if (fragment.getContext() != null)
                new FeedFragment.ToastResponse<JSONObject>(fragment.getContext(), AppResources.string.error_generic).onError(error);
        }
    }

    /**
     * After a follow, an unfollow or a block of an entry's author: the author's entries show the
     * new state, a blocked author's leave the list.
     */
    public static final class FollowActionResponse extends CoreResponseListener<String> {
        public final FeedListFragment fragment;
        public final FeedModel feed;
        public final Feed.ActionType action;

        public FollowActionResponse(FeedListFragment fragment, FeedModel feed, Feed.ActionType action) {
            this.fragment = fragment;
            this.feed = feed;
            this.action = action;
        }

        @Override
        public void onSuccess(String description) {
            String userId = feed.getUser().getId();
            if (action == Feed.ActionType.BLOCK) {
                fragment.onFeedBlockUser(userId);
            } else {
                for (FeedModel other : fragment.getFeeds())
                    if (other.getUser() != null && userId.equals(other.getUser().getId()))
                        other.setIsSubscribe(action == Feed.ActionType.FOLLOW);
            }
            if (fragment.getContext() != null && !description.isEmpty())
                Toast.makeText(fragment.getContext(), description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(VolleyError error) {
            if (fragment.getContext() != null)
                new FeedFragment.ToastResponse<String>(fragment.getContext(), AppResources.string.error_generic).onError(error.getMessage());
        }
    }
}
