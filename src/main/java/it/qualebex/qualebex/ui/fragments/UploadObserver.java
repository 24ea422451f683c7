/*
 * Turns upload-service callbacks into a result for an UploadFragment. onSuccess parses the
 * server's JSON reply and records the outcome on the fragment (hasPendingUpload, isExternal) and
 * in the two one-element arrays, which act as mutable holders shared with whoever created the
 * observer. onCompleted then reads that state to pick the message and success flag passed to
 * setUploadResult before processUploadResult. The code therefore relies on onSuccess running
 * before onCompleted for a finished request, while onError reports straight away.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.util.Log;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.NewContentError;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadObserver implements RequestObserverDelegate {
    public final UploadFragment uploadFragment;
    public final String[] errorMessage;
    public final NewContentError[] contentError;

    public UploadObserver(UploadFragment uploadFragment, String[] errorMessage, NewContentError[] contentError) {
        this.uploadFragment = uploadFragment;
        this.errorMessage = errorMessage;
        this.contentError = contentError;
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
        Log.d("PROGRESS!!", uploadInfo.getUploadedBytes() + "/" + uploadInfo.getTotalBytes());
        uploadFragment.resultIntent.putExtra("written", uploadInfo.getUploadedBytes());
        uploadFragment.resultIntent.putExtra("total", uploadInfo.getTotalBytes());
        // Percent by whole-number long division, rounded down: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        uploadFragment.uploadDialog.setProgress((uploadInfo.getUploadedBytes() * 100) / uploadInfo.getTotalBytes());
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, Throwable error) {
        // Runs only while the fragment is attached, since the fallback text needs its context; a
        // detached fragment gets no result from an error.
        if (uploadFragment.getContext() != null) {
            UploadFragment.setUploadResult(uploadFragment,
                    error.getMessage() != null ? error.getMessage() : uploadFragment.getContext().getString(AppResources.string.unknown_error), false);
            UploadFragment.processUploadResult(uploadFragment);
        }
    }

    @Override
    public final void onCompleted(Context context, UploadInfo uploadInfo) {
        // Holds what onSuccess derived from the reply's success field; true means the server
        // accepted the upload.
        if (uploadFragment.hasPendingUpload) {
            UploadFragment.setUploadResult(uploadFragment, "OK", true);
        } else {
            NewContentError[] newContentErrorArr = this.contentError;
            if (newContentErrorArr != null) {
                uploadFragment.uploadListener.checkIsFormError(newContentErrorArr[0]);
            }
            // errorMessage[0] stays null when no reply was read (an HTTP or network error).
            String message = this.errorMessage[0];
            if (message == null || message.isEmpty()) {
                message = uploadFragment.getString(AppResources.string.content_upload_error);
            }
            UploadFragment.setUploadResult(uploadFragment, message, false);
        }
        UploadFragment.processUploadResult(uploadFragment);
    }

    @Override
    public final void onCompletedWhileNotObserving() {
    }

    @Override
    public final void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.d(UploadObserver.class.getSimpleName(), serverResponse.getBodyString());
        uploadFragment.analytics.trackReportCreated();
        // A body that is not JSON leaves reply null and marks the upload as failed.
        JSONObject reply = null;
        try {
            reply = new JSONObject(serverResponse.getBodyString());
        } catch (JSONException unused) {
            uploadFragment.hasPendingUpload = false;
        }
        if (reply != null) {
            String success = reply.optString("success");
            String code = reply.optString("code");
            // optString yields "" for an absent key, so a reply without description leaves an
            // empty message, which onCompleted replaces with the generic upload-error string.
            this.errorMessage[0] = reply.optString("description");
            JSONObject errors = reply.optJSONObject("errors");
            NewContentError[] newContentErrorArr = this.contentError;
            // Only code INVALID_FIELDS, in any case, together with an errors object marks the
            // failure as a field error and fills contentError[0]; every other reply resets
            // isExternal to false.
            if (!code.equalsIgnoreCase("INVALID_FIELDS") || errors == null) {
                uploadFragment.isExternal = false;
            } else {
                uploadFragment.isExternal = true;
                newContentErrorArr[0] = new NewContentError(errors);
            }
            // Any success value except "false", in any case, counts as success, including a
            // missing key, which optString reads as "".
            uploadFragment.hasPendingUpload = !success.equalsIgnoreCase("false");
        }
    }
}
