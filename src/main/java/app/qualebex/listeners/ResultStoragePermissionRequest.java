/*
 * Handles the storage permission result for a single media item returned through an
 * ActivityResult. On denial it shows the settings dialog; on approval it shows progress and
 * resolves the result's URI with a UriResolver.
 */
package app.qualebex.listeners;

import androidx.activity.result.ActivityResult;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import app.listeners.FilterResultCallback;

public final class ResultStoragePermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment fragment;
    public final ActivityResult result;

    public ResultStoragePermissionRequest(UploadFragment uploadFragment, String[] permissions, ActivityResult activityResult) {
        super(permissions);
        this.fragment = uploadFragment;
        this.result = activityResult;
    }

    @Override // it.qualebex.qualebex.ui.activities.PermissionsActivity.PermissionRequest
    public final void onPermissionsResult(boolean isAllGranted) {
        if (!isAllGranted) {
            this.fragment.permissionListener.showStoragePermissionDialog(new ResultStorageSettingsListener(this));
        } else {
            this.fragment.uploadListener.showProgress(true);
            // The callback receives this request and 28, both passed unchanged.
            UriResolver uriResolver = new UriResolver(this.fragment.getContext(), new FilterResultCallback(this, 28));
            // Only the one data URI is resolved, flagged true, whereas the intent path passes
            // false for each item. The result must carry an Intent, because getData() is called on
            // it directly.
            uriResolver.addUri(new UriResolver.UriContent(true, this.result.getData().getData()));
            uriResolver.execute();
        }
    }
}
