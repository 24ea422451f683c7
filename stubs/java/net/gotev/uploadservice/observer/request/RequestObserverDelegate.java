/*
 * Stand-in for net.gotev.uploadservice 4.x (not served by the registries here): only the members
 * the app calls. Gets the events of one upload on the main thread: progress, then success (a 2xx
 * or 3xx reply) or error, then completed.
 */
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public interface RequestObserverDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onError(Context context, UploadInfo uploadInfo, Throwable exception);

    void onCompleted(Context context, UploadInfo uploadInfo);

    /**
     * The upload ended after the observing lifecycle was destroyed; no other event was delivered.
     */
    void onCompletedWhileNotObserving();
}
