/*
 * Routes many UI and system callbacks to one target object, using a fixed kind number to pick what
 * that target is. The callbacks that branch on kind (activity result, map click, refresh) cast the
 * target to a different class per kind. The other callbacks cast it to a single class. The caller
 * must pair each kind with a target of the matching class, or the cast throws ClassCastException
 * when the callback fires. Most branches only forward the event to a method or field of the cast
 * target. The crop and media-resolve branches do their own text and list work.
 */
package app.listeners;

import search.SearchInputController;
import app.qualebex.listeners.ResultStoragePermissionRequest;
import runnables.DeferredRecyclerRunnable;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.recommendations.customtabs.CustomTabActivityHelper;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowResponseListener;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedCallback;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.fragments.blocks.InfographicGalleryFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

public final class FilterResultCallback implements BottomSheetCommentAdapter.OnCommentSelection,
        CustomTabActivityHelper.CustomTabFallback, ActivityResultCallback, EditZoneAdapter.OnEdiZoneClickListener,
        GoogleMap.OnMapClickListener, SwipeRefreshLayout.OnRefreshListener,
        UriResolver.OnResolveEnds, QualeBexTextView.OnCroppedListener {
    /**
     * Only 18, 20, 21, 22, 25 and 26 are tested, and only by the switch-based callbacks. Any other
     * value falls to the default branch of each switch.
     */
    public final int kind;
    /**
     * Each callback casts this to the class it expects. Nothing is checked when the object is
     * built.
     */
    public final Object target;

    public FilterResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object value) {
        // Kind 18 expects an EditUserFollowActivity. Every other kind hands the raw result to
        // FilteredActivity.handleFilterResult.
        switch (kind) {
            case 18:
                EditUserFollowActivity editUserFollowActivity = (EditUserFollowActivity) target;
                ActivityResult activityResult = (ActivityResult) value;
                int defaultValue = EditUserFollowActivity.defaultValue;
                editUserFollowActivity.getClass();
                // Cancelled results and results without data are ignored, so the follow data is
                // left unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        // Absent extras read as false for both flags and null for the author id,
                        // so a bare OK result still reaches the adapter update.
                        boolean blockUser = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
                        boolean followUser = data.getBooleanExtra("FOLLOW_USER_REQUEST", false);
                        String authorId = data.getStringExtra("comment-author-id");
                        // The ignore-user list is requested again, with its response handled by a
                        // kind-4 EditUserFollowResponseListener. The adapter row below is updated
                        // at once, without waiting for that response.
                        editUserFollowActivity.feedCtrl.getIgnoreUserList(new EditUserFollowResponseListener(editUserFollowActivity, 4));
                        editUserFollowActivity.searchAdapter.updateFollowData(authorId, followUser, blockUser);
                        return;
                    }
                    return;
                }
                return;
            default:
                FilteredActivity.handleFilterResult((FilteredActivity) target, (ActivityResult) value);
                return;
        }
    }

    @Override
    public final void onCrop(boolean cropped, CharSequence text) {
        // Ignores kind. descriptionPending follows the flag each call, so an uncropped call clears
        // it.
        InfographicGalleryFragment infographicGalleryFragment = (InfographicGalleryFragment) this.target;
        infographicGalleryFragment.descriptionPending = cropped;
        if (cropped) {
            try {
                // Built from "... " plus a localized string; its length sets how much of the body
                // is kept.
                String suffix = "... " + infographicGalleryFragment.bodyView.getContext().getString(AppResources.string.other);
                // Every "..." is removed first, but the cut uses the length of the text before
                // removal. For example, with 50 characters and a 10-character suffix, the first 40
                // characters are kept. If the text is shorter than the suffix, the end index is
                // negative and substring throws; the catch below logs it and leaves the text
                // unchanged.
                String trimmed = infographicGalleryFragment.bodyView.getText().toString().replace("...", "").substring(0, infographicGalleryFragment.bodyView.getText().length() - suffix.length());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(trimmed);
                spannableStringBuilder.append(suffix);
                // The color covers only the appended suffix.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(infographicGalleryFragment.bodyView.getContext(), AppResources.color.light_blue)), trimmed.length(), trimmed.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                infographicGalleryFragment.bodyView.setText(spannableStringBuilder);
            } catch (Exception e) {
                Log.e(infographicGalleryFragment.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // Kind 20 expects an EventInfoHolder, any other kind a FeedEventHolder. In both branches
        // the clicked latLng is not used; the map opens at the item's stored location.
        switch (kind) {
            case 20:
                EventInfoHolder eventInfoHolder = (EventInfoHolder) target;
                EventInfoHolder.EventInfoItem eventInfoItem = eventInfoHolder.item;
                LatLng eventLocation = eventInfoItem.location;
                eventInfoHolder.openMap(eventInfoItem.info, eventLocation);
                return;
            default:
                FeedEventHolder feedEventHolder = (FeedEventHolder) target;
                FeedEventHolder.FeedEventItem feedEventItem = feedEventHolder.eventItem;
                LatLng feedLocation = feedEventItem.location;
                feedEventHolder.openMap(feedEventItem.info, feedLocation);
                return;
        }
    }

    @Override
    public final void onRefresh() {
        // Kinds 21, 22, 25 and 26 each name one fragment class. Every other kind treats the target
        // as a ChannelsFragment.
        switch (kind) {
            case 21:
                RecyclerFragment recyclerFragment = (RecyclerFragment) target;
                int pageSize = RecyclerFragment.pageSize;
                // Page 0 restarts the list from its first page.
                recyclerFragment.getPage(0);
                return;
            case 22:
                ProfileFeedFragment profileFeedFragment = (ProfileFeedFragment) target;
                profileFeedFragment.getClass();
                // The spinner is stopped before the request is sent, so it is not shown while the
                // activity loads. ProfileFeedCallback receives the result.
                profileFeedFragment.swipeRefreshLayout.setRefreshing(false);
                profileFeedFragment.controller.getUserActivity(profileFeedFragment.userId, new ProfileFeedCallback(profileFeedFragment));
                return;
            case 25:
                BlockHomeLatestFragment blockHomeLatestFragment = (BlockHomeLatestFragment) target;
                // A refresh during a load only stops the spinner, so no second fetch starts.
                if (blockHomeLatestFragment.loading) {
                    blockHomeLatestFragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    blockHomeLatestFragment.fetchLatestData(false);
                    return;
                }
            case 26:
                BlockPagerFragment blockPagerFragment = (BlockPagerFragment) target;
                if (blockPagerFragment.loading) {
                    blockPagerFragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    // The flag is set before getHome, so a second refresh arriving before the flag
                    // is cleared only stops the spinner. Nothing here sets it back to false.
                    blockPagerFragment.loading = true;
                    blockPagerFragment.swipeRefreshLayout.setRefreshing(false);
                    blockPagerFragment.getHome();
                    return;
                }
            default:
                ChannelsFragment channelsFragment = (ChannelsFragment) target;
                // The progress view is hidden before refreshChannels runs.
                channelsFragment.progressView.setVisibility(View.GONE);
                channelsFragment.refreshChannels();
                return;
        }
    }

    @Override
    public final void onResolve(List list) {
        // Ignores kind; the upload fragment is reached through the permission request.
        ResultStoragePermissionRequest resultStoragePermissionRequest = (ResultStoragePermissionRequest) this.target;
        resultStoragePermissionRequest.getClass();
        if (list.toString().equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            Toast.makeText(resultStoragePermissionRequest.fragment.getContext(), AppResources.string.error_generic_file_type, Toast.LENGTH_LONG).show();
        } else if (list.size() != 0) {
            UploadFragment uploadFragment = resultStoragePermissionRequest.fragment;
            // Only the first resolved path is used. It is stored on the fragment before the
            // checks, so it stays set even when the video is rejected.
            uploadFragment.videoPath = (String) list.get(0);
            int i = 0;
            // Scans the existing media. The first entry of type 1 stops the scan with the
            // max-upload toast, so at most one type-1 entry is ever added here.
            while (true) {
                if (i >= uploadFragment.newMediaList.size()) {
                    if (!uploadFragment.videoPath.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                        // Added with type 1, the same type the scan above rejects duplicates of.
                        uploadFragment.newMediaList.add(new NewContentMediaAdapter.NewMedia(uploadFragment.videoPath, 1));
                        // The list was just appended to, so isEmpty() is false here.
                        uploadFragment.uploadListener.onShowEditMedia(uploadFragment.newMediaList.isEmpty());
                        uploadFragment.mediaAdapter.notifyItemChanged(uploadFragment.newMediaList.size());
                        break;
                    } else {
                        Toast.makeText(uploadFragment.getContext(), AppResources.string.error_generic_file_type, Toast.LENGTH_LONG).show();
                        break;
                    }
                } else if (uploadFragment.newMediaList.get(i).type == 1) {
                    Toast.makeText(uploadFragment.getContext(), AppResources.string.max_video_upload, Toast.LENGTH_LONG).show();
                    uploadFragment.mediaAdapter.notifyItemChanged(uploadFragment.newMediaList.size());
                    break;
                } else {
                    i++;
                }
            }
            // Runs after either outcome of the scan, so the progress indicator is hidden whether
            // the path was added or refused.
            uploadFragment.uploadListener.showProgress(false);
        }
    }

    @Override
    public final void onRowClick(SubscriptionOption subscriptionOption) {
        EditZoneActivity editZoneActivity = (EditZoneActivity) this.target;
        QualeBexSession qualeBexSession = editZoneActivity.session;
        // Without a session the option is not saved, but the adapter below is still updated.
        if (qualeBexSession != null) {
            qualeBexSession.setSubscriptionOptions(editZoneActivity.getContext(), subscriptionOption);
        }
        editZoneActivity.optionsAdapter.updateData(subscriptionOption);
        // Posting queues the kind-13 runnable on the view's message queue, so it runs after
        // updateData has returned.
        editZoneActivity.recyclerView.post(new DeferredRecyclerRunnable(editZoneActivity, 13));
    }

    @Override
    public final void onSelect(boolean selected) {
        // Only a false flag does anything: the keyboard is hidden. A true flag leaves the keyboard
        // as it is.
        SearchInputController searchInputController = (SearchInputController) this.target;
        if (!selected) {
            searchInputController.keyboardHelper.showKeyboard(false);
        } else {
            searchInputController.getClass();
        }
    }

    @Override
    public final void openUri(Activity activity, Uri uri) {
        // The intent starts from the target Context; the activity argument is not used.
        Context context = (Context) this.target;
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // A web page is opened by an app found by its scheme alone, so a page of the two sites goes
        // to a browser and not back to this app's link filter; other links keep their own target.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // Uri.fromParts with an empty part gives a bare scheme URI such as "https:". That URI
            // is what Android matches against to choose the app.
            intent.setSelector(new Intent("android.intent.action.VIEW", Uri.fromParts(uri.getScheme(), "", null)));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the link, the failure is only logged and the user sees
            // nothing.
            Log.e("openUriExternalBrowser", e.getMessage());
        }
    }

}
