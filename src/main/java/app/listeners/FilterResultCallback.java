package app.listeners;

import messaging.IntentLauncher;
import messaging.RegistrationClient;
import messaging.RequestIds;
import messaging.TaskCompletionHolder;
import decoder.OutputBuffer;
import decoder.VideoDecoder;
import search.SearchInputController;
import accessibility.AccessibilityTextHolder;
import app.qualebex.listeners.ResultStoragePermissionRequest;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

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

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * One callback object serving many listener interfaces. Methods that several callers share branch
 * on kind, and each method casts target to the type it expects, so a target of the wrong type
 * fails with ClassCastException only when that callback fires.
 */
public final class FilterResultCallback implements CacheWriter.ProgressListener,
        ProgressiveMediaExtractor.Factory, DecoderOutputBuffer.Owner,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener, AccessibilityViewCommand,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, Deferred.DeferredHandler,
        Continuation, OnCompleteListener, BottomSheetCommentAdapter.OnCommentSelection, CustomTabActivityHelper.CustomTabFallback,
        ActivityResultCallback, EditZoneAdapter.OnEdiZoneClickListener,
        GoogleMap.OnMapClickListener, SwipeRefreshLayout.OnRefreshListener,
        UriResolver.OnResolveEnds, QualeBexTextView.OnCroppedListener {
    public final int kind;
    public final Object target;

    public FilterResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // The getClass() call on the cast target throws NullPointerException if target is null,
        // before anything else runs; the same pattern recurs below.
        RandomTrackSelection.Factory factory = (RandomTrackSelection.Factory) this.target;
        factory.getClass();
        return new RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.a);
    }

    @Override
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        ExtractorsFactory extractorsFactory = (ExtractorsFactory) this.target;
        return new BundledExtractorsAdapter(extractorsFactory);
    }

    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy crashlyticsNativeComponentDeferredProxy = (CrashlyticsNativeComponentDeferredProxy) this.target;
        crashlyticsNativeComponentDeferredProxy.getClass();
        Logger.getLogger().d("Crashlytics native component now available.");
        CrashlyticsNativeComponent crashlyticsNativeComponent = (CrashlyticsNativeComponent) provider.get();
        crashlyticsNativeComponentDeferredProxy.b.set(crashlyticsNativeComponent);
    }

    @Override
    public final void onActivityResult(Object value) {
        // Case 18 handles the follow-edit result, and every other kind is passed to
        // FilteredActivity.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 18:
                EditUserFollowActivity editUserFollowActivity = (EditUserFollowActivity) target;
                ActivityResult activityResult = (ActivityResult) value;
                int defaultValue = EditUserFollowActivity.defaultValue;
                editUserFollowActivity.getClass();
                // -1 is Activity.RESULT_OK. Cancelled results and results without data are
                // ignored, so the follow data is left unchanged.
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        boolean blockUser = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
                        boolean followUser = data.getBooleanExtra("FOLLOW_USER_REQUEST", false);
                        String authorId = data.getStringExtra("comment-author-id");
                        // The ignore list is fetched again before the adapter updates the single
                        // author from the returned extras.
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
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 13:
                IntentLauncher.launch((Intent) target);
                return;
            case 14:
                TaskCompletionHolder taskCompletionHolder = (TaskCompletionHolder) target;
                int defaultId = RequestIds.defaultId;
                // trySetResult, unlike setResult, does not throw if the source has already been
                // completed, so repeated completions are harmless.
                taskCompletionHolder.completionSource.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) target).cancel(false);
                return;
        }
    }

    @Override
    public final void onCrop(boolean cropped, CharSequence text) {
        InfographicGalleryFragment infographicGalleryFragment = (InfographicGalleryFragment) this.target;
        // The pending flag is recorded even when the text fits, so it is cleared again once the
        // text is no longer cropped.
        infographicGalleryFragment.descriptionPending = cropped;
        if (cropped) {
            try {
                String suffix = "... " + infographicGalleryFragment.bodyView.getContext().getString(AppResources.string.other);
                // The end index uses the length before "..." is removed. For example, with 120
                // characters including "..." and a 10-character suffix, the first 110 characters
                // are kept, and the suffix is then appended.
                String trimmed = infographicGalleryFragment.bodyView.getText().toString().replace("...", "").substring(0, infographicGalleryFragment.bodyView.getText().length() - suffix.length());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(trimmed);
                spannableStringBuilder.append(suffix);
                // The color covers only the appended suffix. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not take the
                // color.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(infographicGalleryFragment.bodyView.getContext(), AppResources.color.light_blue)), trimmed.length(), trimmed.length() + suffix.length(), 33);
                infographicGalleryFragment.bodyView.setText(spannableStringBuilder);
            } catch (Exception e) {
                // Any failure while rebuilding the text is logged, and the view keeps its current
                // text.
                Log.e(infographicGalleryFragment.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        long vsyncOffset;
        VideoFrameReleaseHelper videoFrameReleaseHelper = (VideoFrameReleaseHelper) this.target;
        videoFrameReleaseHelper.getClass();
        if (display != null) {
            // This is the refresh period in nanoseconds, and the second value is 80% of it. At 60
            // Hz the period is 16,666,666 ns and 80% of it is 13,333,332 ns.
            long refreshRate = (long) (1.0E9d / display.getRefreshRate());
            videoFrameReleaseHelper.k = refreshRate;
            vsyncOffset = (refreshRate * 80) / 100;
        } else {
            com.google.android.exoplayer2.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Without a display, both values fall back to Long.MIN_VALUE + 1, which ExoPlayer uses
            // to mark a time as unset.
            videoFrameReleaseHelper.k = -9223372036854775807L;
            vsyncOffset = -9223372036854775807L;
        }
        videoFrameReleaseHelper.l = vsyncOffset;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        int kind = this.kind;
        Object target = this.target;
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
    public final void onProgress(long contentLength, long bytesCached, long newBytesCached) {
        Downloader.ProgressListener progressListener = ((ProgressiveDownloader) this.target).f;
        if (progressListener != null) {
            // A length of -1 (unknown) or 0 reports -1 percent instead of dividing by zero. For
            // example, 250 of 1000 bytes cached reports 25.0.
            progressListener.onProgress(contentLength, bytesCached, (contentLength == -1 || contentLength == 0) ? -1.0f : (((float) bytesCached) * 100.0f) / ((float) contentLength));
        }
    }

    @Override
    public final void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 21:
                RecyclerFragment recyclerFragment = (RecyclerFragment) target;
                int pageSize = RecyclerFragment.pageSize;
                // Pull to refresh always reloads from the first page.
                recyclerFragment.getPage(0);
                return;
            case 22:
                ProfileFeedFragment profileFeedFragment = (ProfileFeedFragment) target;
                profileFeedFragment.getClass();
                // The spinner is stopped at once rather than when the request completes.
                profileFeedFragment.swipeRefreshLayout.setRefreshing(false);
                profileFeedFragment.controller.getUserActivity(profileFeedFragment.userId, new ProfileFeedCallback(profileFeedFragment));
                return;
            case 25:
                BlockHomeLatestFragment blockHomeLatestFragment = (BlockHomeLatestFragment) target;
                // A refresh during a load or while the interval lock is held only stops the
                // spinner, so no second fetch starts.
                if (blockHomeLatestFragment.loading || blockHomeLatestFragment.dataIntervalLocked) {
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
                    // loading is set before getHome, so another pull during this load takes the
                    // branch above.
                    blockPagerFragment.loading = true;
                    blockPagerFragment.swipeRefreshLayout.setRefreshing(false);
                    blockPagerFragment.getHome();
                    return;
                }
            default:
                ChannelsFragment channelsFragment = (ChannelsFragment) target;
                // 8 is View.GONE.
                channelsFragment.progressView.setVisibility(8);
                channelsFragment.refreshChannels();
                return;
        }
    }

    @Override
    public final void onResolve(List list) {
        ResultStoragePermissionRequest resultStoragePermissionRequest = (ResultStoragePermissionRequest) this.target;
        resultStoragePermissionRequest.getClass();
        if (list.toString().equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            // The toast durations of 1 here and below are Toast.LENGTH_LONG.
            Toast.makeText(resultStoragePermissionRequest.fragment.getContext(), AppResources.string.error_generic_file_type, 1).show();
        } else if (list.size() != 0) {
            UploadFragment uploadFragment = resultStoragePermissionRequest.fragment;
            uploadFragment.videoPath = (String) list.get(0);
            int i = 0;
            // Only one video is allowed. Meeting an existing entry of type 1 stops the scan with a
            // limit message, and otherwise the new path is added as type 1 after the whole list
            // has been checked.
            while (true) {
                if (i >= uploadFragment.newMediaList.size()) {
                    if (!uploadFragment.videoPath.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                        uploadFragment.newMediaList.add(new NewContentMediaAdapter.NewMedia(uploadFragment.videoPath, 1));
                        uploadFragment.uploadListener.onShowEditMedia(uploadFragment.newMediaList.isEmpty());
                        uploadFragment.mediaAdapter.notifyItemChanged(uploadFragment.newMediaList.size());
                        break;
                    } else {
                        Toast.makeText(uploadFragment.getContext(), AppResources.string.error_generic_file_type, 1).show();
                        break;
                    }
                } else if (((NewContentMediaAdapter.NewMedia) uploadFragment.newMediaList.get(i)).type == 1) {
                    Toast.makeText(uploadFragment.getContext(), AppResources.string.max_video_upload, 1).show();
                    uploadFragment.mediaAdapter.notifyItemChanged(uploadFragment.newMediaList.size());
                    break;
                } else {
                    i++;
                }
            }
            // The progress indicator is hidden after every non-empty result, whether the video was
            // added or rejected.
            uploadFragment.uploadListener.showProgress(false);
        }
    }

    @Override
    public final void onRowClick(SubscriptionOption subscriptionOption) {
        EditZoneActivity editZoneActivity = (EditZoneActivity) this.target;
        QualeBexSession qualeBexSession = editZoneActivity.session;
        // The session is optional; when it is missing, only the on-screen list reflects the
        // choice.
        if (qualeBexSession != null) {
            qualeBexSession.setSubscriptionOptions(editZoneActivity.getContext(), subscriptionOption);
        }
        editZoneActivity.adapter.updateData(subscriptionOption);
        // post queues the runnable behind work already pending on the view's UI thread, so it runs
        // after the adapter update has been handled.
        editZoneActivity.recyclerView.post(new DeferredRecyclerRunnable(editZoneActivity, 13));
    }

    @Override
    public final void onSelect(boolean selected) {
        SearchInputController searchInputController = (SearchInputController) this.target;
        if (!selected) {
            // The keyboard is hidden only on deselection; selecting does nothing further.
            searchInputController.keyboardHelper.showKeyboard(false);
        } else {
            searchInputController.getClass();
        }
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 6:
                SearchBar searchBar = (SearchBar) target;
                int defStyle = SearchBar.m0;
                // The search bar can take focus in touch mode only while touch exploration is on.
                searchBar.setFocusableInTouchMode(enabled);
                return;
            default:
                AccessibilityTextHolder accessibilityTextHolder = (AccessibilityTextHolder) target;
                TextView textView = accessibilityTextHolder.textView;
                // Only a non-editable text view (input type 0) is affected. While exploration is
                // on, the holder is marked IMPORTANT_FOR_ACCESSIBILITY_NO (2), and otherwise YES
                // (1).
                if (textView != null && textView.getInputType() == 0) {
                    ViewCompat.setImportantForAccessibility(accessibilityTextHolder.holderView, enabled ? 2 : 1);
                    return;
                }
                return;
        }
    }

    @Override
    public final void openUri(Activity activity, Uri uri) {
        // The activity argument is not used; the intent is started from the target context.
        Context context = (Context) this.target;
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the URI, the failure is only logged and nothing is shown to
            // the user.
            Log.e("openUriExternalBrowser", e.getMessage());
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int defStyle = BottomSheetDragHandleView.m;
        return bottomSheetDragHandleView.a();
    }

    @Override
    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        ((VideoDecoder) this.target).releaseOutputBuffer((OutputBuffer) decoderOutputBuffer);
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 10:
                ((SessionReportingCoordinator) this.target).getClass();
                boolean enqueued;
                // A report that was enqueued still returns true when its file could not be
                // deleted; that case is only logged.
                if (task.isSuccessful()) {
                    CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
                    Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
                    File reportFile = report.getReportFile();
                    if (reportFile.delete()) {
                        Logger.getLogger().d("Deleted report file: " + reportFile.getPath());
                    } else {
                        Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.getPath());
                    }
                    enqueued = true;
                } else {
                    Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.getException());
                    enqueued = false;
                }
                return enqueued;
            case 11:
                ExecutorService executorService = Utils.a;
                ((CountDownLatch) this.target).countDown();
                return null;
            default:
                ((RegistrationClient) this.target).getClass();
                // getResult rethrows a task failure of type IOException as is.
                BaseBundle response = (Bundle) task.getResult(IOException.class);
                if (response == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The response is read in this order: registration_id, then unregistered, then
                // error. An error of "RST" becomes INSTANCE_ID_RESET, and a response with none of
                // these fields is treated as SERVICE_NOT_AVAILABLE.
                String registrationId = response.getString("registration_id");
                if (registrationId == null) {
                    registrationId = response.getString("unregistered");
                    if (registrationId == null) {
                        String error = response.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + response, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return registrationId;
        }
    }
}
