package app.dispatch

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import background.AppIdTask
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.PlatformServiceClient
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.`LoginManager$AndroidxActivityResultRegistryOwnerStartActivityDelegate$startActivityForResult$LauncherHolder` as LauncherHolder
import com.facebook.login.LoginClient
import com.facebook.login.LoginManager
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.D0_2
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.transformer.TransformationRequest
import com.google.android.exoplayer2.transformer.TransformationResult
import com.google.android.exoplayer2.transformer.Transformer
import com.google.android.exoplayer2.transformer.f_2
import com.google.android.exoplayer2.transformer.i_2
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.messaging.FcmBroadcastProcessor
import executors.CallbackExecutor
import it.qualebex.qualebex.R
import it.qualebex.qualebex.core.models.fiters.Filter
import it.qualebex.qualebex.core.models.fiters.FiltersGroup
import it.qualebex.qualebex.ui.activities.FeedWizardActivity
import it.qualebex.qualebex.ui.content.pages.HeadPageFragment
import it.qualebex.qualebex.ui.feed.EditFollowFragment
import it.qualebex.qualebex.ui.filtered.FilteredActivity
import it.qualebex.qualebex.ui.filtered.SearchResultAnimationListener
import it.qualebex.qualebex.ui.fragments.UploadFragment
import it.qualebex.qualebex.ui.views.QualeBexTextView
import it.qualebex.qualebex.utils.UriResolver
import it.qualebex.network.MultipleCoreRequests
import registry.TaskRegistry
import java.io.File
import java.util.Collections

/**
 * Shared callback that forwards to one of several handlers, chosen by [selector];
 * [target] and [argument] carry the values each handler needs.
 */
class FiltersRequestCallback(
    val selector: Int, val target: Any?, val argument: Any?
) : ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, PlatformServiceClient.CompletedListener,
    ActivityResultCallback<Any>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>, DefaultTrackSelector.TrackInfo.Factory<Nothing>, Deferred.DeferredHandler<Any>,
    OnCompleteListener<Any>, Continuation<Any, Any?>, MultipleCoreRequests.MultipleCoreRequestsResponse,
    QualeBexTextView.OnCroppedListener, UriResolver.OnResolveEnds {

    override fun onAllFinished(successfully: Boolean) {
        when (selector) {
            25 -> {
                val contextHandler = target as FeedWizardActivity
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest
                FeedWizardActivity.SKIP_BTN_LABEL
                // Here a null result is the failure case; the successfully flag is not read.
                if (ctrlRequest.result != null) {
                    contextHandler.showItems(ctrlRequest.result as List<*>)
                } else {
                    Toast.makeText(contextHandler.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                }
            }
            27 -> {
                val editFollowFragment = target as EditFollowFragment
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest
                EditFollowFragment.needResizeForDensity
                if (ctrlRequest.result != null) {
                    // The result is copied into a new list before it reaches the adapter.
                    val resultList = ArrayList<Any?>()
                    resultList.addAll(ctrlRequest.result as List<*>)
                    // With no adapter, the loaded list is dropped and no message is shown.
                    if (editFollowFragment.searchAdapter != null) {
                        editFollowFragment.searchAdapter.setDislikeData(resultList)
                        editFollowFragment.searchAdapter.notifyDataSetChanged()
                        editFollowFragment.searchAdapter.showDislikeProgress(false)
                    }
                } else {
                    Toast.makeText(editFollowFragment.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val filteredActivity = target as FilteredActivity
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest
                val DEFAULT_CODE = FilteredActivity.DEFAULT_CODE
                if (!successfully) {
                    Toast.makeText(filteredActivity.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                    filteredActivity.finish()
                }
                filteredActivity.filtersGroup = ctrlRequest.result as FiltersGroup?
                filteredActivity.progressView.visibility = View.GONE
                filteredActivity.searchResultView.visibility = View.VISIBLE
                filteredActivity.filteredContentFragment = filteredActivity.getContentFragment()
                val filtersGroup = filteredActivity.filtersGroup
                val mSelectedTypes = filteredActivity.selectedTypes
                // Defaults apply only when both the single-choice and multi-choice lists are
                // non-empty; the first entry of each becomes the selection.
                if (filtersGroup != null && filtersGroup.singleChoiceFilters != null && !filtersGroup.singleChoiceFilters.isEmpty() && filtersGroup.multiChoiceFilters != null && !filtersGroup.multiChoiceFilters.isEmpty()) {
                    val filter1 = filtersGroup.singleChoiceFilters[0] as Filter
                    filteredActivity.applySelectedFilter(filter1)
                    val selectedTypes = ArrayList(Collections.singleton(filtersGroup.multiChoiceFilters[0] as Filter))
                    // Cleared and refilled in place, so the activity keeps the same list object
                    // that is handed to the fragment below.
                    mSelectedTypes.clear()
                    mSelectedTypes.addAll(selectedTypes)
                }
                val contentFragment = filteredActivity.filteredContentFragment
                if (contentFragment != null) {
                    contentFragment.selectedFilter = filteredActivity.selectedFilter
                    contentFragment.selectedTypes = mSelectedTypes
                    // A filtered load always starts with an empty query.
                    contentFragment.query = ""
                    contentFragment.requestFirstPage()
                }
                val anim = AnimationUtils.loadAnimation(filteredActivity.context, R.anim.in_top_to_bottom)
                anim.setAnimationListener(SearchResultAnimationListener(filteredActivity))
                val v = filteredActivity.findViewById<View>(R.id.search_result_container)
                v.startAnimation(anim)
            }
        }
    }

    override fun onCrop(isCropped: Boolean, text: CharSequence) {
        val h = target as HeadPageFragment
        val container = argument as View
        // When the text is not cropped, the header is sized to its content with no weight and the
        // content view fills the rest.
        if (!isCropped) {
            val params = h.headerView.layoutParams as LinearLayout.LayoutParams
            params.weight = 0f
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            h.headerView.layoutParams = params
            h.contentView.setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
        }
        // Content loads whether or not the text was cropped.
        h.contentView.load(h.content.source)
        // The alpha property must be 1 before animating, because AlphaAnimation changes only
        // drawing; a container left at alpha 0 would vanish again after the 350 ms fade.
        container.alpha = 1f
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 350L
        container.startAnimation(anim)
    }

    override fun onResolve(result: List<Any?>) {
        val uploadFragment = target as UploadFragment
        val mediaUrls = argument as MutableList<String>
        UploadFragment.LOCATION_PICK_LATITUDE
        if (result.isNotEmpty()) {
            for (`object` in result) {
                val url = `object` as String
                // Entries equal to this marker, ignoring case, show one long toast each and are
                // not added.
                if (url.equals("FILE_NOT_SUPPORTED", ignoreCase = true)) {
                    Toast.makeText(uploadFragment.context, R.string.error_generic_file_type, Toast.LENGTH_LONG).show()
                } else {
                    mediaUrls.add(url)
                }
            }
            // addNewMedia runs only when the list holds at least one url.
            if (mediaUrls.isNotEmpty()) {
                uploadFragment.addNewMedia(mediaUrls)
            }
        }
        // The progress indicator is hidden on every path, including an empty result.
        uploadFragment.uploadListener.showProgress(false)
    }

    override fun execute(): Any? {
        val uploader = target as Uploader
        when (selector) {
            4 -> {
                val iterable = argument as Iterable<PersistedEvent>
                // Selector 4 marks the given events as successfully sent; every branch returns
                // null.
                uploader.eventStore.recordSuccess(iterable)
                return null
            }
            else -> {
                // Each count is recorded as dropped under its backend name with reason
                // INVALID_PAYLOD.
                val newCountsMap = argument as Map<String, Int>
                for ((backend, value) in newCountsMap.entries) {
                    val result = value.toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    uploader.clientHealthMetricsStore.recordLogEventDropped(result, reason, backend)
                }
                return null
            }
        }
    }

    override fun onShake() {
        val fetchedAppSettings = target as FetchedAppSettings?
        val appId = argument as String
        // Checked first, so a class already flagged by CrashShieldHandler does no work.
        if (CrashShieldHandler.isObjectCrashing(CodelessManager::class.java)) {
            return
        }

        try {
            // Null settings count as disabled; both the fetched settings and the SDK flag must
            // allow codeless events.
            val bPass = fetchedAppSettings != null && fetchedAppSettings.codelessEventsEnabled
            val codelessSetupEnabled = FacebookSdk.getCodelessSetupEnabled()

            if (bPass && codelessSetupEnabled) {
                val handleObject: Any = CodelessManager
                if (CrashShieldHandler.isObjectCrashing(handleObject)) {
                    return
                }

                try {
                    // The flag is set before submitting, so AppIdTask is queued at most once while
                    // it stays true.
                    if (!CodelessManager.g) {
                        CodelessManager.g = true
                        FacebookSdk.getExecutor().execute(AppIdTask(appId, 1))
                    }
                } catch (localThrowable: Throwable) {
                    CrashShieldHandler.handleThrowable(localThrowable, handleObject)
                }
            }
        } catch (localThrowable: Throwable) {
            // Any throwable goes to CrashShieldHandler instead of reaching the caller.
            CrashShieldHandler.handleThrowable(localThrowable, CodelessManager::class.java)
        }
    }

    override fun onComplete(task: Task<Any>) {
        val enhancedIntentService = target as EnhancedIntentService
        val intent = argument as Intent
        EnhancedIntentService.f
        // Runs regardless of whether the task succeeded.
        enhancedIntentService.a(intent)
    }

    override fun completed(result: Bundle?) {
        val getTokenLoginMethodHandler = target as GetTokenLoginMethodHandler
        val request = argument as LoginClient.Request
        val handleObject: Any = GetTokenLoginMethodHandler.Companion
        // The bundle may be null and is passed on unchanged.
        getTokenLoginMethodHandler.getTokenCompleted(request, result)
    }

    override fun create(
        groupIndex: Int, group: TrackGroup, support: IntArray
    ): List<Nothing> {
        return when (selector) {
            17 -> {
                val params = target as DefaultTrackSelector.Parameters
                val selectionFlags = argument as IntArray
                DefaultTrackSelector.j
                // selectionFlags is indexed by group and support by track, so the arrays must
                // cover every group and every format in it.
                val selectionFlag = selectionFlags[groupIndex]
                val viewportWidth = params.viewportWidth
                val viewportHeight = params.viewportHeight
                val orientationMayChange = params.viewportOrientationMayChange
                // Threshold in pixels: the smallest format that reaches 98% of the viewport-fitted
                // size in both dimensions. Example: a 1920x1080 viewport and a 3840x2160 format
                // give a fit of 1920x1080, and since 3840 >= 1881 and 2160 >= 1058 the threshold
                // becomes 8294400. A 1280x720 format fails because 1280 < 1881.
                val maxVideoPixelsToRetainForViewport =
                    if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                        var pixelCount = Int.MAX_VALUE
                        for (i in 0 until group.length) {
                            val format = group.getFormat(i)
                            // Formats with non-positive width or height never set the threshold.
                            if (format.width > 0 && format.height > 0) {
                                val maxVideoWidth: Int
                                val maxVideoHeight: Int
                                // Swap the viewport bounds when the viewport may rotate to match the format's orientation
                                if (orientationMayChange && (format.width > format.height) != (viewportWidth > viewportHeight)) {
                                    // Example: a portrait 1080x1920 format against a landscape
                                    // 1920x1080 viewport is fitted into 1080x1920.
                                    maxVideoWidth = viewportHeight
                                    maxVideoHeight = viewportWidth
                                } else {
                                    maxVideoWidth = viewportWidth
                                    maxVideoHeight = viewportHeight
                                }
                                // Cross-multiplying compares aspect ratios without dividing. A
                                // format wider than the viewport is bounded by width, otherwise by
                                // height, and the other side is rounded up.
                                val scaledWidth = format.width * maxVideoHeight
                                val scaledHeight = format.height * maxVideoWidth
                                val maxVideoSize = if (scaledWidth >= scaledHeight) {
                                    Point(maxVideoWidth, Util.ceilDivide(scaledHeight, format.width))
                                } else {
                                    Point(Util.ceilDivide(scaledWidth, format.height), maxVideoHeight)
                                }
                                val formatSize = format.width * format.height
                                if (format.width >= (maxVideoSize.x * 0.98f).toInt() && format.height >= (maxVideoSize.y * 0.98f).toInt() && formatSize < pixelCount) {
                                    pixelCount = formatSize
                                }
                            }
                        }
                        // Stays Int.MAX_VALUE when no format qualifies, which marks every track as
                        // within constraints below.
                        pixelCount
                    } else {
                        // Int.MAX_VALUE in either viewport dimension means there is no viewport
                        // limit.
                        Int.MAX_VALUE
                    }
                val tracks = ImmutableList.builder<Any>()
                for (i in 0 until group.length) {
                    val pixelCount = group.getFormat(i).pixelCount
                    // Once a threshold is set, a format with unknown pixel count (-1) is never
                    // within constraints.
                    val isWithinConstraints = maxVideoPixelsToRetainForViewport == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxVideoPixelsToRetainForViewport
                    tracks.add(DefaultTrackSelector.VideoTrackInfo(groupIndex, group, i, params, support[i], selectionFlag, isWithinConstraints))
                }
                // The list holds track info objects; the cast only matches the declared return
                // type.
                tracks.build() as List<Nothing>
            }
            else -> {
                val params = target as DefaultTrackSelector.Parameters
                // May be null; it is passed to every text track unchanged.
                val selectedAudioLanguage = argument as String?
                DefaultTrackSelector.j
                val tracks = ImmutableList.builder<Any>()
                for (i in 0 until group.length) {
                    tracks.add(DefaultTrackSelector.TextTrackInfo(groupIndex, group, i, params, support[i], selectedAudioLanguage))
                }
                tracks.build() as List<Nothing>
            }
        }
    }

    override fun invoke(listener: Any?) {
        when (selector) {
            6 -> {
                val time = target as AnalyticsListener.EventTime
                val videoSize = argument as VideoSize
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onVideoSizeChanged(time, videoSize)
                // Both overloads are called, so a listener that overrides either one receives the
                // size change.
                analyticsListener.onVideoSizeChanged(time, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            }
            7 -> {
                val time = target as AnalyticsListener.EventTime
                val audioAttributesChange = argument as AudioAttributes
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onAudioAttributesChanged(time, audioAttributesChange)
            }
            8 -> {
                val time = target as AnalyticsListener.EventTime
                val playbackParams = argument as PlaybackParameters
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onPlaybackParametersChanged(time, playbackParams)
            }
            10 -> {
                val time = target as AnalyticsListener.EventTime
                val cueGroup = argument as CueGroup
                val analyticsListener = listener as AnalyticsListener
                // Selector 10 delivers a CueGroup and selector 13 a plain cue list, each to its
                // own onCues overload.
                analyticsListener.onCues(time, cueGroup)
            }
            11 -> {
                val time = target as AnalyticsListener.EventTime
                val availableCommands = argument as Player.Commands
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onAvailableCommandsChanged(time, availableCommands)
            }
            12 -> {
                val time = target as AnalyticsListener.EventTime
                val parameters = argument as TrackSelectionParameters
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onTrackSelectionParametersChanged(time, parameters)
            }
            13 -> {
                val time = target as AnalyticsListener.EventTime
                val cues = argument as List<Cue>
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onCues(time, cues)
            }
            14 -> {
                val time = target as AnalyticsListener.EventTime
                val tracks = argument as Tracks
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onTracksChanged(time, tracks)
            }
            15 -> {
                val time = target as AnalyticsListener.EventTime
                val deviceInfo = argument as DeviceInfo
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onDeviceInfoChanged(time, deviceInfo)
            }
            16 -> {
                val time = target as AnalyticsListener.EventTime
                val metadata = argument as Metadata
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onMetadata(time, metadata)
            }
            19 -> {
                val fallbackSource = target as f_2
                val fallbackTransformationRequest = argument as TransformationRequest
                val transformerListener = listener as Transformer.Listener
                transformerListener.onFallbackApplied(fallbackSource.a, fallbackSource.b, fallbackTransformationRequest)
            }
            else -> {
                val completionSource = target as i_2
                val result = argument as TransformationResult
                val transformerListener = listener as Transformer.Listener
                transformerListener.onTransformationCompleted(completionSource.a, result)
            }
        }
    }

    override fun onActivityResult(result: Any) {
        val startActivityDelegate = target as LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate
        val launcherHolder = argument as LauncherHolder
        // first is force-unwrapped, so a pair with a null code throws before the launcher is
        // released.
        val resultCodePair = result as Pair<Int, Intent?>
        // The Login request code lets the callback manager route this result to login handling.
        startActivityDelegate.callbackManager.onActivityResult(
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
            resultCodePair.first!!,
            resultCodePair.second
        )
        // The launcher is unregistered and cleared only after the result is forwarded, so each
        // launch registers its own.
        val launchers = launcherHolder.launcher
        launchers?.unregister()
        launcherHolder.launcher = null
    }

    override fun invoke(listener: Any?, eventFlags: FlagSet) {
        val analyticsCollector = target as DefaultAnalyticsCollector
        val analyticsListenerPlayer = argument as Player
        val analyticsListener = listener as AnalyticsListener
        // Events pair the flags with the collector's stored event times.
        analyticsListener.onEvents(analyticsListenerPlayer, AnalyticsListener.Events(eventFlags, analyticsCollector.eventTimes))
    }

    override fun then(task: Task<Any>): Any? {
        when (selector) {
            23 -> {
                val context = target as Context
                val intent = argument as Intent
                FcmBroadcastProcessor.c
                // task.result throws if the task failed, and that failure passes to the returned
                // task. Only on Android O and later with a result of 402 is the intent processed
                // again through FcmBroadcastProcessor.a; any other result returns the original
                // task.
                return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
                    FcmBroadcastProcessor.a(context, intent).continueWith(CallbackExecutor(13), D0_2(23))
                } else {
                    task
                }
            }
            else -> {
                val taskRegistry = target as TaskRegistry
                val jobId = argument as String
                // Removal is synchronized on the registry. The task is returned unchanged, so the
                // chain keeps its result.
                synchronized(taskRegistry) {
                    taskRegistry.pendingTasks.remove(jobId)
                    return task
                }
            }
        }
    }

    override fun handle(provider: Provider<Any>) {
        val firstHandler = target as Deferred.DeferredHandler<Any>
        val secondHandler = argument as Deferred.DeferredHandler<Any>
        // Both handlers receive the same provider, first before second; if the first throws, the
        // second is not called.
        firstHandler.handle(provider)
        secondHandler.handle(provider)
    }

    override fun onComplete(file: File) {
        val taskHandler = target as ModelManager.TaskHandler
        val f = argument as Model
        // The model and rule file are set before onPostExecute runs, and onPostExecute may be
        // null.
        taskHandler.setModel(f)
        taskHandler.setRuleFile(file)
        val task = taskHandler.onPostExecute
        task?.run()
    }
}
