/*
 * Dialog callback for the storage permission dialog raised on the intent path. Confirming opens
 * the system application details settings screen; dismissing changes nothing.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class IntentStorageSettingsListener implements DialogActivity.DialogEventListener {
    public final IntentStoragePermissionRequest request;

    public IntentStorageSettingsListener(IntentStoragePermissionRequest intentStoragePermissionRequest) {
        this.request = intentStoragePermissionRequest;
    }

    @Override // it.qualebex.qualebex.dialog.DialogActivity.DialogEventListener
    public final void onDismiss() {
    }

    @Override // it.qualebex.qualebex.dialog.DialogActivity.DialogEventListener
    public final void onConfirm() {
        UploadFragment uploadFragment = this.request.fragment;
        // The fragment is reached through the request, since this listener holds none of its own.
        // The package in the URI is a fixed string, not the running app's package.
        uploadFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:it.qualebex.bolognatoday")));
    }
}
