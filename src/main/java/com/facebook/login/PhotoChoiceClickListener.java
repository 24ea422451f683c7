/*
 * Dialog click handler for the profile-picture menu, acting on the index of the tapped item.
 * Because the switch on kind has only a default branch, every kind is handled this way and target
 * is always cast to UserProfileFragment. Index 0 starts the avatar picker, 1 asks for the camera
 * permission before shooting, 2 opens the gallery, and any other index does nothing; the dialog is
 * dismissed after each of them.
 */
package com.facebook.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Shared dialog click listener; kind 3 is the profile picture menu of UserProfileFragment, whose
 * items are: choose an avatar, take a photo, pick a photo from the gallery, cancel.
 */
public final class PhotoChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * Cast to UserProfileFragment in onClick; an object of another type throws ClassCastException
     * there.
     */
    public final Object target;
    /**
     * Not read by onClick, which treats every kind the same way.
     */
    public final int kind;

    public PhotoChoiceClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default:
                UserProfileFragment fragment = (UserProfileFragment) target;
                switch (which) {
                    case 0:
                        // ProfileActivity hands the picker's result to the fragment.
                        if (fragment.getActivity() != null) {
                            Intent intent = new Intent(fragment.getActivity(), SelectAvatarActivity.class);
                            // Started from the activity, not the fragment, so the result is
                            // delivered to the activity under REQUEST_SELECT_AVATAR.
                            ActivityCompat.startActivityForResult(fragment.getActivity(), intent, SignUpProfileFragment.REQUEST_SELECT_AVATAR, null);
                        }
                        break;
                    case 1:
                        // The camera is used once its permission is granted.
                        if (fragment.getActivity() instanceof PermissionsActivity)
                            ((PermissionsActivity) fragment.getActivity()).requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.CAMERA}) {
                                @Override
                                public void onPermissionsResult(boolean authorized) {
                                    // Runs when the permission request returns; a refusal starts
                                    // no camera and shows no message.
                                    if (authorized) fragment.filePicker.startPhotoShoot();
                                }
                            });
                        break;
                    case 2:
                        fragment.filePicker.startPickFromGallery(false);
                        break;
                    default:
                        break;
                }
                // Reached after every index, cancel and unknown ones included, so the menu closes
                // whatever was chosen.
                dialog.dismiss();
        }
    }
}
