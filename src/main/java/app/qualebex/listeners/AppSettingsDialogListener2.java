/*
 * Handles the two outcomes of a dialog tied to a GPS permission request: confirming opens the
 * system app-details settings screen, where the permission can be granted by hand, and dismissing
 * does nothing.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class AppSettingsDialogListener2 implements DialogActivity.DialogEventListener {
    public final GpsPermissionRequest2 permissionRequest;

    public AppSettingsDialogListener2(GpsPermissionRequest2 permissionRequest) {
        super();
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:it.qualebex.bolognatoday"));
        // The screen is launched from the request's fragment, so that fragment must still be
        // attached to an activity when the user confirms.
        permissionRequest.fragment.startActivity(intent);
    }

    @Override
    public void onDismiss() {
        return;
    }
}
