/*
 * Runs one task chosen by kind on target, casting target to the type that branch expects, so a
 * mismatched pair fails with ClassCastException. The branches register a request listener, drain a
 * weak-reference queue, start an image download or another call under the crash shield, run a
 * wrapped Runnable, advance bottom-sheet settling, set a worker flag, or fade out a page
 * indicator. The secondary constructor fixes kind to 2 for download keys.
 */
package com.bumptech.glide

import bottomsheet.SettlingTracker
import com.bumptech.glide.load.engine.ActiveResources
import com.facebook.internal.ImageDownloader
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.share.internal.j_2
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker
import com.rd.PageIndicatorView

/** Runs one of several small tasks on [target], picked by [kind]. */
class SwitchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val manager = target as RequestManager
                // Registers the manager as a listener on its own lifecycle.
                manager.lifecycle.addListener(manager)
            }
            1 -> {
                val engine = target as ActiveResources
                // Blocks on the reference queue and cleans up each reference it returns, until the
                // engine reports it has shut down.
                while (!engine.isShutdown) {
                    try {
                        engine.cleanupActiveReference(
                            engine.resourceReferenceQueue.remove() as ActiveResources.ResourceWeakReference
                        )
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag; the loop then continues and checks
                        // isShutdown again rather than exiting at once.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            2 -> {
                // The crash shield is checked both outside and inside the outer try, and any
                // Throwable from either level is passed to handleThrowable instead of propagating.
                if (CrashShieldHandler.isObjectCrashing(this)) return
                try {
                    if (CrashShieldHandler.isObjectCrashing(this)) return
                    try {
                        ImageDownloader.`_access$download`(
                            ImageDownloader.INSTANCE,
                            target as ImageDownloader.RequestKey
                        )
                    } catch (t: Throwable) {
                        CrashShieldHandler.handleThrowable(t, this)
                    }
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }
            3 -> {
                if (CrashShieldHandler.isObjectCrashing(this)) return
                try {
                    val share = target as j_2
                    share.a(share.b + 1)
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }
            4 -> {
                try {
                    (target as Runnable).run()
                } catch (e: Exception) {
                    // Only Exception is caught and logged, so an Error still propagates out of
                    // run.
                    Logging.e("Executor", "Background execution failure.", e)
                }
            }
            5 -> {
                val state = target as SettlingTracker
                // Cleared first so that another settling runnable can be posted while this one
                // runs.
                state.isSettlingRunnablePosted = false
                // A null drag helper or a false result from continueSettling falls through to the
                // else-if branch.
                if ((state.behavior as BottomSheetBehavior<*>).viewDragHelper?.continueSettling(true) == true) {
                    state.continueSettlingToState(state.targetState)
                } else if ((state.behavior as BottomSheetBehavior<*>).M == BottomSheetBehavior.STATE_SETTLING) {
                    (state.behavior as BottomSheetBehavior<*>).j(state.targetState)
                }
            }
            6 -> {
                (target as CrashlyticsBackgroundWorker).isExecutorThread.set(true)
            }
            else -> {
                // Any kind other than 0 to 6 lands here; the view is set idle, its running
                // animation is cancelled, and it fades to transparent over 250 ms.
                val indicator = target as PageIndicatorView
                indicator.manager.indicator().setIdle(true)
                indicator.animate().cancel()
                indicator.animate().alpha(0f).setDuration(250L)
            }
        }
    }

    constructor(key: ImageDownloader.RequestKey) : this(key, 2)
}
