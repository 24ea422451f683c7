/*
 * A storage permission request for an upload fragment: when it is granted, the fragment's file
 * picker starts a photo capture, and when it is refused, the storage permission dialog is shown,
 * whose confirm opens app settings.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class StoragePermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment fragment;

    public StoragePermissionRequest(UploadFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean authorized) {
        if (!authorized) {
            fragment.permissionListener.showStoragePermissionDialog(new SettingsDialogListener(this));
        } else {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
