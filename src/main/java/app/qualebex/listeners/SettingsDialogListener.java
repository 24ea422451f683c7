/*
 * Dialog listener for a storage permission request: confirming opens the system app-details
 * settings screen from the request's fragment, where the permission can be granted by hand, and
 * dismissing does nothing.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class SettingsDialogListener implements DialogActivity.DialogEventListener {
    public final StoragePermissionRequest permissionRequest;

    public SettingsDialogListener(StoragePermissionRequest permissionRequest) {
        super();
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onConfirm() {
        // The package: URI selects which app's details page the settings screen shows.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:it.qualebex.bolognatoday"));
        permissionRequest.fragment.startActivity(intent);
    }

    @Override
    public void onDismiss() {
        return;
    }
}
