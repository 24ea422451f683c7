/*
 * Handles the storage permission result raised while processing media returned by a picker intent.
 * On denial it shows a dialog that leads to settings. On approval it collects the intent's URIs,
 * shows progress on the upload fragment, and hands the URIs to a UriResolver. The resolver's
 * callback receives the fragment and a new, empty list.
 */
package app.qualebex.listeners;

import android.content.ClipData;
import android.content.Intent;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

import app.dispatch.FiltersRequestCallback;

public final class IntentStoragePermissionRequest extends PermissionsActivity.PermissionRequest {
    public final Intent intent;
    public final UploadFragment fragment;

    public IntentStoragePermissionRequest(UploadFragment fragment, String[] permissions, Intent intent) {
        super(permissions);
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override // it.qualebex.qualebex.ui.activities.PermissionsActivity.PermissionRequest
    public final void onPermissionsResult(boolean isAllGranted) {
        if (!isAllGranted) {
            this.fragment.permissionListener.showStoragePermissionDialog(new IntentStorageSettingsListener(this));
        } else {
            ArrayList uris = new ArrayList();
            // Multi-selection arrives as ClipData and takes precedence. The single getData() URI
            // is used only when ClipData is absent, and when neither is present the resolver runs
            // with an empty array.
            if (this.intent.getClipData() != null) {
                ClipData clipData = this.intent.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    // Each URI is wrapped with the flag false, whereas the activity-result path
                    // passes true.
                    uris.add(new UriResolver.UriContent(false, item.getUri()));
                }
            } else if (this.intent.getData() != null) {
                uris.add(new UriResolver.UriContent(false, this.intent.getData()));
            }
            // Progress is shown before the resolver starts.
            this.fragment.uploadListener.showProgress(true);
            ArrayList mediaUrls = new ArrayList();
            // The 29 is passed to FiltersRequestCallback unchanged, together with the fragment and
            // mediaUrls, which starts out empty.
            UriResolver uriResolver = new UriResolver(this.fragment.getContext(), new FiltersRequestCallback(29, this.fragment, mediaUrls));
            uriResolver.addUri((UriResolver.UriContent[]) uris.toArray(new UriResolver.UriContent[0]));
            uriResolver.execute();
        }
    }
}
