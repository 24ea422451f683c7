/*
 * Dialog callback for the location permission dialog. Confirming opens the system application
 * details settings screen so the user can grant the permission by hand; dismissing does nothing.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class GpsSettingsDialogListener implements DialogActivity.DialogEventListener {
    public final GpsPermissionRequest2 request;

    public GpsSettingsDialogListener(GpsPermissionRequest2 request) {
        this.request = request;
    }

    @Override // it.qualebex.qualebex.dialog.DialogActivity.DialogEventListener
    public final void onDismiss() {
    }

    @Override // it.qualebex.qualebex.dialog.DialogActivity.DialogEventListener
    public final void onConfirm() {
        UploadFragment uploadFragment = this.request.fragment;
        // The target package is a fixed string in the URI rather than being read from the running
        // context, and the fragment reached through the request must still be attached for
        // startActivity.
        uploadFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:it.qualebex.bolognatoday")));
    }
}
