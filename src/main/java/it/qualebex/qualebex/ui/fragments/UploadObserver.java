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

/**
 * Receives upload callbacks for UploadFragment; the one-element arrays let onSuccess hand the
 * error text and form errors to onCompleted.
 */
public final class UploadObserver implements RequestObserverDelegate {
    public final UploadFragment uploadFragment;
    public final String[] errorMessage;
    public final NewContentError[] contentError;

    public UploadObserver(UploadFragment uploadFragment, String[] strArr, NewContentError[] newContentErrorArr) {
        this.uploadFragment = uploadFragment;
        this.errorMessage = strArr;
        this.contentError = newContentErrorArr;
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
        Log.d("PROGRESS!!", uploadInfo.getUploadedBytes() + "/" + uploadInfo.getTotalBytes());
        uploadFragment.resultIntent.putExtra("written", uploadInfo.getUploadedBytes());
        uploadFragment.resultIntent.putExtra("total", uploadInfo.getTotalBytes());
        // Percentage is computed in long arithmetic: 512 of 2048 bytes gives 25. A total of zero
        // bytes would divide by zero.
        uploadFragment.uploadDialog.setProgress((uploadInfo.getUploadedBytes() * 100) / uploadInfo.getTotalBytes());
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, Throwable th) {
        // Skipped when the fragment is detached, since the fallback message needs a Context.
        if (uploadFragment.getContext() != null) {
            UploadFragment.setUploadResult(uploadFragment,
                    th.getMessage() != null ? th.getMessage() : uploadFragment.getContext().getString(AppResources.string.unknown_error), false);
            UploadFragment.processUploadResult(uploadFragment);
        }
    }

    @Override
    public final void onCompleted(Context context, UploadInfo uploadInfo) {
        // hasPendingUpload is set by onSuccess from the server's "success" field, so onSuccess
        // must run before onCompleted for this to reflect the response.
        if (uploadFragment.hasPendingUpload) {
            UploadFragment.setUploadResult(uploadFragment, "OK", true);
        } else {
            NewContentError[] newContentErrorArr = this.contentError;
            // Form errors are only present when the server answered INVALID_FIELDS with an
            // "errors" object.
            if (newContentErrorArr != null) {
                uploadFragment.uploadListener.checkIsFormError(newContentErrorArr[0]);
            }
            // errorMessage[0] stays null when no reply was read (an HTTP or network error).
            String str = this.errorMessage[0];
            if (str == null || str.isEmpty()) {
                str = uploadFragment.getString(AppResources.string.content_upload_error);
            }
            UploadFragment.setUploadResult(uploadFragment, str, false);
        }
        // Runs on both branches so the dialog always gets a final result.
        UploadFragment.processUploadResult(uploadFragment);
    }

    @Override
    public final void onCompletedWhileNotObserving() {
    }

    @Override
    public final void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.d(UploadObserver.class.getSimpleName(), serverResponse.getBodyString());
        uploadFragment.analytics.trackReportCreated();
        // A body that is not JSON leaves jSONObject null and marks the upload as failed.
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(serverResponse.getBodyString());
        } catch (JSONException unused) {
            uploadFragment.hasPendingUpload = false;
        }
        if (jSONObject != null) {
            String optString = jSONObject.optString("success");
            String optString2 = jSONObject.optString("code");
            this.errorMessage[0] = jSONObject.optString("description");
            JSONObject optJSONObject = jSONObject.optJSONObject("errors");
            NewContentError[] newContentErrorArr = this.contentError;
            // isExternal is true only when code is INVALID_FIELDS and an errors object exists;
            // otherwise it is reset to false.
            if (!optString2.equalsIgnoreCase("INVALID_FIELDS") || optJSONObject == null) {
                uploadFragment.isExternal = false;
            } else {
                uploadFragment.isExternal = true;
                newContentErrorArr[0] = new NewContentError(optJSONObject);
            }
            // Any value other than "false", including a missing field, counts as success.
            uploadFragment.hasPendingUpload = !optString.equalsIgnoreCase("false");
        }
    }
}
