/*
 * Handles results from activities launched by an upload fragment, chosen by the kind set at
 * construction: 0 is a location picker, 1 a video picker, 2 an image picker, and any other kind a
 * capture written to the fragment's created file path. Nothing happens unless the result code is
 * RESULT_OK. Picked media is not read here but handed to a storage permission request built for
 * the running platform level. A picked location is reverse-geocoded and passed to the upload
 * listener.
 */
package app.qualebex.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import AppLogger.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class UploadActivityResultCallback implements ActivityResultCallback<ActivityResult> {

    public final UploadFragment fragment;
    public final int kind;

    public UploadActivityResultCallback(UploadFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch(this.kind) {
            // Listed first, but it matches only kinds other than 0, 1 and 2; createdFilePath must
            // have been set by the fragment before the launch.
            default:
                // Media file created by the fragment
                if (result.getResultCode()== Activity.RESULT_OK) {
                    fragment.addNewMedia(Collections.singletonList(fragment.createdFilePath));
                }
                break;
            case 1:
                // Video picker
                if (result.getResultCode()== Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // From TIRAMISU on, READ_MEDIA_VIDEO is requested; older levels ask for
                        // write and read external storage. The whole ActivityResult is passed
                        // along here, while the image branch passes only the intent.
                        fragment.permissionListener.requestPermissionCallback(
                            new ResultStoragePermissionRequest(fragment,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_VIDEO} :
                                         new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, result));
                    }
                }
                break;
            case 2:
                // Image picker
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // The same level check applies, using READ_MEDIA_IMAGES from TIRAMISU on;
                        // the returned intent is handed to the request.
                        fragment.permissionListener.requestPermissionCallback(
                            new IntentStoragePermissionRequest(fragment,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, data));

                    }
                }
                break;
            case 0:
                // Location picker
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // A missing extra reads as 0, so a result without coordinates geocodes the
                        // point 0, 0.
                        double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0);

                        double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0);
                        List<Address> addresses = null;
                        try {
                            // At most one address is requested; an IOException is logged and the
                            // position stays unchanged.
                            addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e) {
                            Logger.log("Failed to get geocode position ", e.getLocalizedMessage(), fragment.getClass().getSimpleName());
                        }
                        if (addresses != null) {
                            if (addresses.size() > 0) {
                                Address address = addresses.get(0);
                                // Only an address with a locality is passed to setPosition.
                                if (addresses.get(0).getLocality() != null) {
                                    fragment.uploadListener.setPosition(address);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
