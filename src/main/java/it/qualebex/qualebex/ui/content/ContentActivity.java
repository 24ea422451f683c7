/*
 * Shows one piece of content opened by url. Static open helpers pack the url, theme mode and
 * origin flags into an intent, and onCreate reads them back, builds the controllers and either
 * loads the content directly or first resolves an incoming link. loadContent starts six controller
 * requests as one batch and passes them all to ContentRequestsCallback. adapter is never assigned
 * in this class, so the methods that use it check it for null first. Sign-in uses SignActivity
 * with request code 1234 and ends by reloading the current fragment's comment box.
 */
package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;
import it.qualebex.qualebex.ui.content.scroll.AnalyticsTrackController;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import callbacks.ContentActionRunnable;
import callbacks.ContentRequestsCallback;
import callbacks.LinkRedirectCallback;

import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class ContentActivity extends CoreActivity implements BlockFragment.ToolbarActivity,
        LikesViewCtrl.LikesContainer,
        LikeBroadcastReceiver.OnLikeChanged,
        BottomPlayerSheetListener {

    /**
     * Values for the MODE_TYPE extra. DARK_MODE makes onCreate force night mode for this screen
     * only, and any other value keeps the app setting.
     */
    public static final int LIGHT_MODE = 0;
    public static final int DARK_MODE = 1;

    public ToolbarViewController toolbarViewController;
    public TagsViewController tagsViewController;
    public RelatedViewController relatedViewController;
    public AnalyticsTrackController analyticsTrackController;
    public FeedCtrl feedCtrl;
    public LikesViewCtrl likesViewCtrl;
    /**
     * Never assigned in this class, which is why onDestroy unbinds it only when it is set.
     */
    public LikeViewCtrl footerLikeCtrl;
    public LikeCtrl likeCtrl;
    /**
     * Created by the first onStart and unregistered in onDestroy.
     */
    public LikeBroadcastReceiver likeBroadcastReceiver;
    public ContentCtrl contentCtrl;
    @SuppressWarnings("deprecation")
    public ContentAdapter adapter;
    public ImpressionsViewCtrl impressionsViewCtrl;
    public CommentsCtrl commentsCtrl;
    /**
     * Derived from the content_url extra in onCreate. loadContent keys the related, comments,
     * reaction and ad requests on this field rather than on its uri argument, so the two must
     * match.
     */
    public String contentId;
    /**
     * editComment and commentAuthorId come from the extras that openComment sets, and are false
     * and null for every other route.
     */
    public boolean editComment;
    public String commentAuthorId;
    public QualeBexAnalytics analytics;
    public String articleUri;
    public String articleTitle;
    public BottomFeedSheetDialog feedSheetDialog;
    public BottomPlayerSheetDialog playerSheetDialog;


    /* UI */
    public ViewPager2 verticalPager;

    public View contentFooter;
    public View progress;
    public View progressContainer;
    public View playerViewContainer;
    public boolean isFromFeed;
    public boolean isFromProfile;
    public String notificationId;
    /**
     * Read from content_position, which only the five-argument openUrl sets; otherwise it is -1.
     */
    public int contentPosition;

    /**
     * Opens in light mode. Extras that onCreate reads but this route does not set fall back to
     * their defaults.
     */
    public static void openUrl(String uri, int categorySource, Context context) {
        openUrl(uri, categorySource, LIGHT_MODE, context);
    }

    public static void openUrl(String uri, int categorySource, int mode, Context context) {
        Intent i = new Intent(context, ContentActivity.class);

        i.putExtra("MODE_TYPE", mode);
        i.putExtra("content_url", uri);
        i.putExtra("category_type_source", categorySource);
        context.startActivity(i);
    }


    /**
     * Same as the four-argument version, but it also records the list position so that
     * contentPosition is not -1.
     */
    public static void openUrl(final String uri, final int categorySource, final int mode,
                               final int contentPosition, Context context) {
        final Intent i = new Intent(context, ContentActivity.class);

        i.putExtra("MODE_TYPE", mode);
        i.putExtra("content_url", uri);
        i.putExtra("content_position", contentPosition);
        i.putExtra("category_type_source", categorySource);

        context.startActivity(i);
    }

    /**
     * Rebuilds the content url from the details' base url and id, then opens it in light mode.
     */
    public static void open(ContentDetails details, int categorySource, Context context) {
        openUrl(ContentCtrl.getContentUrl(details.getBaseUrl(), details.getId()), categorySource, context);
    }

    /**
     * IS_FROM_FEED is always true on this route. The profile flag and notification id are copied
     * as given.
     */
    public static void openFromFeed(String uri, int categorySource, int mode, boolean isFromProfile, String notificationId, Context context) {
        Intent i = new Intent(context, ContentActivity.class);

        i.putExtra("MODE_TYPE", mode);
        i.putExtra("content_url", uri);
        i.putExtra("category_type_source", categorySource);
        i.putExtra("IS_FROM_PROFILE", isFromProfile);
        i.putExtra("NOTIFICATION_ID", notificationId);
        i.putExtra("IS_FROM_FEED", true);

        context.startActivity(i);
    }

    /**
     * Opens the content for a comment: authorId and editComment end up in commentAuthorId and
     * editComment.
     */
    public static void openComment(String uri, int categorySource, int mode, String authorId, boolean editComment, Context context) {
        Intent i = new Intent(context, ContentActivity.class);

        i.putExtra("MODE_TYPE", mode);
        i.putExtra("content_url", uri);
        i.putExtra("comment-author-id", authorId);
        i.putExtra("edit-comment", editComment);
        i.putExtra("category_type_source", categorySource);
        context.startActivity(i);
    }

    /**
     * Cuts initialText to the part that fits the height of the text_content view inside layoutId.
     * It returns that part together with the pixels left below its last whole line, so a caller
     * can place the rest elsewhere.
     */
    public TextOnLayout filterTextOnLayout(@IdRes int layoutId, CharSequence initialText) {
        View layout = findViewById(layoutId);
        TextView maxLinesView = layout.findViewById(R.id.text_content);
        CharSequence text = initialText;

        // Drops leading characters while the first two contain nothing printable, stopping at two
        // characters. For example, "\n\n\nAbc" becomes "\nAbc", so at most one leading blank
        // remains.
        while (text.length() > 2 && !TextUtils.isGraphic(text.subSequence(0, 2))) {
            text = text.subSequence(1, text.length());
        }

        // Wraps at the view's current width and reads its current height. Before layout both are
        // 0, and then the result is empty text with 0 space left.
        StaticLayout staticLayout = new StaticLayout(text, maxLinesView.getPaint(),
                maxLinesView.getWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                maxLinesView.getLineSpacingMultiplier(),
                maxLinesView.getLineSpacingExtra(),
                maxLinesView.getIncludeFontPadding());

        int lineNumber = staticLayout.getLineCount();
        CharSequence newText = staticLayout.getText();
        int maxHeight = maxLinesView.getHeight();
        int oldY = 0;

        // For a height of 100 and line bottoms 40, 80 and 120, the third line is the first that
        // overflows. The text up to its start is returned with 100 - 80 = 20 pixels left.
        for (int i = 0; i < lineNumber; i++) {
            if (maxHeight < staticLayout.getLineBottom(i)) {
                return new TextOnLayout(
                        newText.subSequence(0, staticLayout.getLineStart(i))
                        , maxHeight - oldY);
            }

            oldY = staticLayout.getLineBottom(i);
        }

        // Every line fits. With no lines at all, oldY stays 0 and the whole height is reported as
        // free.
        return new TextOnLayout(newText, maxHeight - oldY);
    }

    public String getContentId() {
        return contentId;
    }

    public int getFooterHeight() {
        // The footer's measured height plus 2, which is 2 before the footer has been laid out.
        return contentFooter.getHeight() + 2;
    }

    public ImpressionsViewCtrl getImpressionsViewCtrl() {
        return impressionsViewCtrl;
    }

    public ContentAdapter getAdapter() {
        return adapter;
    }

    public FeedCtrl getFeedSubscriptionCtrl() {
        return feedCtrl;
    }

    public TagsViewController getTagsCtrl() {
        // Each call detaches the tags controller from its previous layout before handing it out,
        // so the caller has to bind it again.
        tagsViewController.unbindToLayout();
        return tagsViewController;
    }

    public RelatedViewController getRelatedCtrl() {
        return relatedViewController;
    }

    public LikeCtrl getLikeCtrl() {
        return likeCtrl;
    }

    public AnalyticsTrackController getAnalyticsCtrl() {
        return analyticsTrackController;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public String getArticleUri() {
        return articleUri;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    public boolean isLogged() {
        return commentsCtrl.getSession().isLoggedIn();
    }

    /**
     * When already logged in, this reruns the 1234 result path at once to reload the comment box
     * and returns true. Otherwise it starts SignActivity for a result with login_key false and
     * returns false, and the comment box is reloaded later in onActivityResult.
     */
    public boolean isSign() {
        if ((commentsCtrl.getSession().isLoggedIn())) {
            onActivityResult(1234, RESULT_OK, new Intent());

            return true;
        } else {
            Activity activity = ((Activity) getContext());
            Intent intent = new Intent(getContext(), SignActivity.class);

            intent.putExtra("navigation_key", false);
            intent.putExtra("login_key", false);

            ActivityCompat.startActivityForResult(activity, intent, 1234, new Bundle());
        }

        return false;
    }

    /**
     * Like isSign but with login_key true. It does nothing when a session is already logged in.
     */
    public void login() {
        if (!commentsCtrl.getSession().isLoggedIn()) {
            Activity activity = ((Activity) getContext());
            Intent intent = new Intent(getContext(), SignActivity.class);

            intent.putExtra("navigation_key", false);
            intent.putExtra("login_key", true);

            ActivityCompat.startActivityForResult(activity, intent, 1234, new Bundle());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 1234 stop here and do not reach super, provided the adapter exists. The
        // current fragment is cast to CommentableItem, so every fragment the adapter exposes must
        // implement it. With no adapter yet, the result falls through to super.
        if (requestCode == 1234 && adapter != null) {
            if (adapter.currentFragment != null)
                ((ContentAdapter.CommentableItem) adapter.currentFragment).loadEditText();

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        // MODE_TYPE is read before the null check below, and defaults to light mode.
        final int mode = getIntent().getIntExtra("MODE_TYPE", LIGHT_MODE);

        if (mode == DARK_MODE) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        if (getIntent() != null) {
            editComment = getIntent().getBooleanExtra("edit-comment", false);
            commentAuthorId = getIntent().getStringExtra("comment-author-id");

            isFromFeed = getIntent().getBooleanExtra("IS_FROM_FEED", false);
            isFromProfile = getIntent().getBooleanExtra("IS_FROM_PROFILE", false);
            notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
            contentPosition = getIntent().getIntExtra("content_position", -1);
        }

        analytics = QualeBexAnalytics.getInstance(this);
        contentCtrl = new ContentCtrl(this);
        tagsViewController = new TagsViewController();
        feedCtrl = new FeedCtrl(this);
        analyticsTrackController = new AnalyticsTrackController(this);
        // The related view controller shares the same ContentCtrl instance that loadContent later
        // uses.
        relatedViewController = new RelatedViewController(contentCtrl);
        commentsCtrl = new CommentsCtrl(this);
        toolbarViewController = new ToolbarViewController(this);
        likesViewCtrl = new LikesViewCtrl(this);
        likeCtrl = new LikeCtrl(this);

        contentFooter = findViewById(R.id.content_footer);
        // The footer is hidden and the spinner shown. Nothing in this class makes the footer
        // visible again.
        contentFooter.setVisibility(View.INVISIBLE);

        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        progressContainer = findViewById(R.id.progress_container);

        impressionsViewCtrl = new ImpressionsViewCtrl(findViewById(R.id.block_impression));
        verticalPager = findViewById(R.id.vertical_pager);

        feedSheetDialog = new BottomFeedSheetDialog(findViewById(R.id.bottom_sheet_dialog_container));

        new FeedDialogViewCtrl(this).setViewBackground(progressContainer);

        playerViewContainer = findViewById(R.id.player_view_container);
        playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);

        String url = getIntent().getStringExtra("content_url");

        // contentId is derived before url is checked for null.
        contentId = ContentCtrl.getContentId(url);

        // The content_url extra takes priority. Otherwise the intent's data uri is resolved
        // through LinkRedirectCtrl and the callback carries on. With neither, nothing loads and
        // the spinner stays up.
        if (url != null) {
            loadContent(url);
        } else {
            String dataString = getIntent().getDataString();

            if (dataString != null) {
                new LinkRedirectCtrl(this).getArticleUrl(dataString, new LinkRedirectCallback(this, dataString));
            }
        }

    }

    @SuppressWarnings("deprecation")
    public final void loadContent(final String uri) {
        // The base url extracted from uri is used for the comment options and ad requests.
        final String baseUrl = ContentCtrl.getContentBaseUrl(uri);

        MultipleCoreRequests.CtrlRequest request = new MultipleCoreRequests.CtrlRequest<>(contentCtrl, "getContent", uri);
        // Related items are requested twice for the same item: once with an empty domain and once
        // for TODAY_DOMAIN.
        MultipleCoreRequests.CtrlRequest relatedRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getListForObject", "", "item", contentId);
        MultipleCoreRequests.CtrlRequest relatedRequest2 = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getListForObject", APICtrl.TODAY_DOMAIN, "item", contentId);
        MultipleCoreRequests.CtrlRequest commentsOptionRequest = new MultipleCoreRequests.CtrlRequest<>(commentsCtrl, "getOptions", baseUrl, contentId);
        MultipleCoreRequests.CtrlRequest reaction = new MultipleCoreRequests.CtrlRequest<>(likeCtrl, "getReaction", contentId);
        final AdCtrl adCtrl = new AdCtrl(this);
        MultipleCoreRequests.CtrlRequest getSpecialsOnItem = new MultipleCoreRequests.CtrlRequest<>(adCtrl, "getItem", baseUrl, contentId);
        MultipleCoreRequests.CtrlRequest[] ctrlRequests = {request,
                relatedRequest,
                relatedRequest2,
                commentsOptionRequest,
                reaction,
                getSpecialsOnItem};

        MultipleCoreRequests coreRequests = new MultipleCoreRequests(ctrlRequests);

        // All six requests run as one batch. The callback receives each request object separately,
        // together with the original uri.
        coreRequests.start(new ContentRequestsCallback(
                this,
                request,
                getSpecialsOnItem,
                relatedRequest,
                relatedRequest2,
                commentsOptionRequest,
                reaction,
                uri));
    }

    public final boolean launchPackageWithUri(final String pkgName, String uri) {
        // Refuses an empty name, the system package "android" and this app's own package, so the
        // uri is only handed to another app.
        if (pkgName != null && !pkgName.isEmpty() &&
                !pkgName.equals("android") &&
                !pkgName.equals(getApplication().getPackageName())) {

            // getLaunchIntentForPackage gives null for a package without a launchable activity,
            // and the method then returns false.
            Intent intentNews = getPackageManager().getLaunchIntentForPackage(pkgName);

            if (intentNews != null) {
                intentNews.setData(Uri.parse(uri));
                startActivity(intentNews);

                return true;
            }
        }

        return false;
    }

    @Override
    public void setToolbarVisibility(boolean visibility) {
        toolbarViewController.setVisibility(visibility);
    }

    public void updateCommentsCount(int total) {
        toolbarViewController.updateCommentsCount(total);
    }

    public boolean isFeedContent(ContentBody body) {
        // True for any model other than the seven listed long-form types, including models added
        // later.
        return !body.getDetails().getModel().equals(ContentDetails.Model.ARTICLE) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.BLOG) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.EVENT) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.REPORTS) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.FILM) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.VIDEO) &&
                !body.getDetails().getModel().equals(ContentDetails.Model.VERTICAL_VIDEO);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the player sheet reports active playback on resume, action 2 runs on the UI thread.
        // Otherwise the player container is hidden.
        if (playerSheetDialog.onResume()) {
            runOnUiThread(new ContentActionRunnable(this, 2));
        } else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }

        // This also covers the return from SignActivity: once login succeeded, the comment box
        // reloads even without a 1234 result.
        if (isLogged() && adapter != null && adapter.currentFragment != null) {
            ((ContentAdapter.CommentableItem) adapter.currentFragment).loadEditText();
        }
    }

    @Override
    public void onBackPressed() {
        // Each sheet returns false when it consumed the press. The player sheet gets first chance,
        // then the feed sheet, and only then the default back action.
        if (!playerSheetDialog.onBackPressed())
            return;

        if (!feedSheetDialog.onBackPressed())
            return;

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        likesViewCtrl.destroy();
        // footerLikeCtrl may never have been bound.
        if (footerLikeCtrl != null) footerLikeCtrl.unbind();

        // Unregisters the receiver that the first onStart registers.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeBroadcastReceiver);
        playerSheetDialog.onContentDestroy();
        // This article's players leave the shared cache, all but the one the bar still plays.
        Iterator<WebView> players = WebPlayerContentController.webViewCache.values().iterator();
        // Removing through the iterator lets entries leave the shared map while it is being
        // walked. Players created with another screen's context are left alone.
        while (players.hasNext()) {
            WebView player = players.next();
            if (player.getContext() == this && player != BottomPlayerSheetDialog.staticWebView) {
                player.destroy();
                players.remove();
            }
        }

        super.onDestroy();
    }

    public void showProgress(boolean visibility) {
        // Container and spinner are toggled together, and GONE also frees their layout space.
        progressContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlaying(boolean isPLaying) {
        // runOnUiThread runs the action on the main thread whichever thread reports playback.
        runOnUiThread(new ContentActionRunnable(this, 3));
    }

    @Override
    public void onPlayerStop() {
        // Same main-thread handoff as onPlaying, with action 1.
        runOnUiThread(new ContentActionRunnable(this, 1));
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Whatever super saved, including view and fragment state, is discarded, so a recreated
        // screen rebuilds only from its intent extras.
        outState.clear();
    }

    @Override
    public void onLikeChanged(final Activity activity, String toasterMessage) {
        // Broadcasts about other kinds of activity are ignored.
        if (!(activity instanceof ContentActivity)) {
            return;
        }

        ((QualeBexTextView) findViewById(R.id.message)).setText(toasterMessage);
        LikeBroadcastReceiver.slideDown(findViewById(R.id.toaster));
        // The message slides in at once, and action 0 follows 1.2 s later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new ContentActionRunnable(this, 0), 1200L);
    }

    /**
     * The item deleted, or its author blocked, from the feed sheet: the screen closes.
     */
    @Override
    public void onFeedItemRemove(String itemId) {
        finish();
    }

    @Override
    public void onFeedBlockUser(String userId) {
        // Blocking a user from the feed sheet closes the screen in the same way as removing the
        // item.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // One receiver for the screen's whole life, so the toast shows once however often it starts.
        if (likeBroadcastReceiver != null)
            return;
        likeBroadcastReceiver = new LikeBroadcastReceiver(this, this, null,
                null, null);

        // Only broadcasts with the action "ContentActivity" reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(likeBroadcastReceiver,
                new IntentFilter("ContentActivity"));
    }

    /**
     * Result of filterTextOnLayout: the text that fits, and the free pixels below its last line.
     */
    public static class TextOnLayout {
        public final int remainingSpace;
        public final CharSequence text;

        public TextOnLayout(CharSequence text, int remainingSpace) {
            this.remainingSpace = remainingSpace;
            this.text = text;
        }
    }
}
