/*
 * Fills the author header of a content screen's feed card and drives that item's action sheet.
 * Calling bind stores the author, starts loading the profile and wires the top menu. The menu
 * opens the screen's shared sheet with this controller as its click listener and stores the item
 * details, which onItemClick later reads for its server call. Each call's outcome is handled by
 * SheetActionResponse, which broadcasts a delete or block to the screen and shows a toast with the
 * reply for a follow change.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import callbacks.AuthorProfileCallback;

/**
 * Holds the author header views of a feed card and starts loading the author's profile whenever
 * bind is called; its menu opens the content screen's feed sheet.
 */
public class FeedAuthorViewController implements BottomSheetFeedAdapter.OnDialogClickListener {

    public final View containerView;
    public final FeedDialogViewCtrl dialogCtrl;
    public final UserCtrl userCtrl;
    public final AppCompatImageView topMenu;
    public final QualeBexTextView nameView;
    public final QualeBexTextView zoneView;
    public final QualeBexTextView placeholderNameView;

    public final AppCompatImageView imageView;
    /**
     * Set on every bind from the bound details.
     */
    public Author author;
    /**
     * Set only by openFeedSheet; onItemClick reads it, so a sheet click before any menu open
     * throws.
     */
    public ContentDetails details;

    public FeedAuthorViewController(View rootV, UserCtrl userCtrl, FeedDialogViewCtrl dialogCtrl){
        // The profile picture, info and placeholder image views are looked up here but kept only
        // as locals.
        containerView = rootV.findViewById(AppResources.id.feed_content_user_container);

        topMenu = rootV.findViewById(AppResources.id.profile_top_menu);
        View imgContainer = rootV.findViewById(AppResources.id.profile_picture_container);
        View userInfoContainer = rootV.findViewById(AppResources.id.user_info_container);
        nameView = rootV.findViewById(AppResources.id.profile_name);
        zoneView = rootV.findViewById(AppResources.id.profile_zone);
        placeholderNameView = rootV.findViewById(AppResources.id.profile_placeholder_name);

        imageView = rootV.findViewById(AppResources.id.profile_image);
        AppCompatImageView placeholderImageView = rootV.findViewById(AppResources.id.feed_placeholder_image);
        this.dialogCtrl = dialogCtrl;
        this.userCtrl = userCtrl;
    }

    public void bind(ContentDetails contentDetails){

        // The details must carry an author, because its id is read at once.
        author = contentDetails.getAuthor();

        String authorId =  author.getId();

        // the profile is loaded asynchronously and delivered to this controller
        userCtrl.getAuthorProfile(authorId, new AuthorProfileCallback(this));

        // Each bind replaces the menu listener, so the menu always acts on the latest bound
        // details.
        topMenu.setOnClickListener(v -> openFeedSheet(contentDetails));
    }

    /**
     * The content screen's feed sheet, with the actions on this item: delete for its author;
     * follow its author, block them and report the item for the others.
     */
    public void openFeedSheet(ContentDetails details) {
        // The dialog controller's activity must be a ContentActivity, or this cast throws.
        ContentActivity activity = (ContentActivity) dialogCtrl.activity;
        this.details = details;
        User user = details.getUser();
        // The viewer owns the item only when it has a user and the session identifies that user as
        // the viewer; an item with no user counts as not owned.
        boolean own = user != null && QualeBexSession.getInstance(activity).isMe(user.getId());
        activity.getFeedSheetDialog().setData(Feed.getFeedItemList(activity, user, false, own));
        // The sheet belongs to the activity, so registering this controller routes later sheet
        // clicks here until another controller registers.
        activity.getFeedSheetDialog().setOnDialogClickListener(this);
        activity.getFeedSheetDialog().open();
    }

    @Override
    public void onItemClick(Feed.ActionType action) {
        ContentActivity activity = (ContentActivity) dialogCtrl.activity;
        FeedCtrl feedCtrl = new FeedCtrl(activity);
        // Reporting is checked first, so it works without a login; every other action needs a
        // session and otherwise opens the sign-in screen.
        if (action == Feed.ActionType.REPORT) {
            feedCtrl.reportContent("item", details.getId(), details.getDomain(), new FeedFragment.ToastResponse<>(activity, AppResources.string.feed_report_sent));
        } else if (!QualeBexSession.getInstance(activity).isLoggedIn()) {
            SignActivity.openSign(activity, false, true);
        } else if (action == Feed.ActionType.DELETE) {
            // A delete carries an event, so on success it is broadcast with the item id instead of
            // shown as a toast.
            feedCtrl.deleteUserItem(details.getId(), new SheetActionResponse<>(activity, LikeViewCtrl.FEED_CONTENT_DELETE, details.getId()));
        } else if (action == Feed.ActionType.BLOCK) {
            // Block, follow and unfollow read the item's user, so they throw on an item without
            // one.
            feedCtrl.addIgnoreUserList(details.getUser().getId(), new SheetActionResponse<String>(activity, LikeViewCtrl.FEED_BLOCK_USER, details.getUser().getId()));
        } else if (action == Feed.ActionType.FOLLOW) {
            // Follow and unfollow pass a null event, so their success only shows the server reply
            // as a toast.
            feedCtrl.onFollowSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), details.getUser().getId(), details.getUser().getName(), new SheetActionResponse<String>(activity, null, null));
        } else if (action == Feed.ActionType.UNFOLLOW) {
            feedCtrl.onRemoveSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), details.getUser().getId(), details.getUser().getName(), new SheetActionResponse<String>(activity, null, null));
        }
    }

    @Override
    public void onItemClose() {
    }

    /**
     * After a sheet action: the item deleted or its author blocked goes to the feed lists and to
     * the content screen (LikeBroadcastReceiver, action "ContentActivity"); a follow is told.
     */
    public static final class SheetActionResponse<T> extends CoreResponseListener<T> implements CoreController.ParsedResponse<T> {
        public final ContentActivity activity;
        public final String event;
        public final String id;

        public SheetActionResponse(ContentActivity activity, String event, String id) {
            this.activity = activity;
            this.event = event;
            this.id = id;
        }

        @Override
        public void onSuccess(T reply) {
            // With no event, the reply is shown as text; a null reply shows as "null".
            if (event == null) {
                Toast.makeText(activity, String.valueOf(reply), Toast.LENGTH_SHORT).show();
                return;
            }
            // The intent action is the simple class name "ContentActivity". For a delete of item
            // "p1", it carries FOLLOW_CONTENT_ID "p1" and an extra named by the delete event, set
            // to true.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ContentActivity.class.getSimpleName())
                    .putExtra("FOLLOW_CONTENT_ID", id).putExtra(event, true));
        }

        @Override
        public void onError(VolleyError error) {
            // Only the error's message is kept, which can be null, and it goes through the same
            // toast path as a text error.
            onError(error.getMessage());
        }

        @Override
        public void onError(String error) {
            // Error handling is delegated to a fresh ToastResponse built with the generic error
            // string.
            new FeedFragment.ToastResponse<T>(activity, AppResources.string.error_generic).onError(error);
        }
    }

}
