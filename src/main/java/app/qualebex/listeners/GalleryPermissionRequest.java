/*
 * Requests permissions for the sign-up profile fragment. When they are granted, it starts picking
 * an image from the gallery through the fragment's photo picker, passing false; a denial does
 * nothing.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class GalleryPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public GalleryPermissionRequest(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean authorized) {
        if (authorized) {
            fragment.photoPicker.startPickFromGallery(false);
        }
    }
}
