/*
 * Requests permissions for the sign-up profile fragment and, when they are granted, starts taking
 * a photo through the fragment's photo picker; a denial does nothing.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class PhotoShootPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public PhotoShootPermissionRequest(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean authorized) {
        if (authorized) {
            fragment.photoPicker.startPhotoShoot();
        }
    }
}
