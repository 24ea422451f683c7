/*
 * Starts the camera, the gallery image picker or the video picker for either an activity or a
 * fragment. With the activity constructor the three launchers stay null, so each start method
 * falls back to startActivityForResult with one of the request codes, and the result arrives in
 * the activity's onActivityResult. With the fragment constructor the given launchers deliver the
 * results. Before the camera opens, createImageFile makes the target file and reports its path to
 * the listener, which is how the caller learns where the photo will be written.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePicker {

    /**
     * Request codes for the fallback path; each start method uses its own, so the result handler
     * can tell them apart.
     */
    public static final int REQUEST_PHOTO_PICKER_ID = 0;
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PHOTO_PICK_VIDEO = 2;

    public final NewFileCreated listener;
    public final AppCompatActivity activity;
    public final Fragment fragment;
    public ActivityResultLauncher captureLauncher;
    public ActivityResultLauncher videoLauncher;
    public ActivityResultLauncher galleryLauncher;

    /**
     * Receives the absolute path of a newly created image file before the camera is launched.
     */
    public interface NewFileCreated {
        void onFileCreated(String fileTempName);
    }

    public FilePicker(AppCompatActivity activity, NewFileCreated listener) {
        this.fragment = null;
        this.activity = activity;
        this.listener = listener;
    }

    public FilePicker(Fragment fragment,
                      NewFileCreated listener,
                      final ActivityResultLauncher<Intent> galleryLauncher,
                      final ActivityResultLauncher<Intent> captureLauncher,
                      final ActivityResultLauncher<Intent> videoLauncher) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
        this.galleryLauncher = galleryLauncher;
        this.captureLauncher = captureLauncher;
        this.videoLauncher = videoLauncher;
    }

    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date());
        // createTempFile adds random characters between this prefix and the .jpg suffix, so two
        // photos taken in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";

        // Files go in the app-specific external files directory of whichever host is set.
        File storageDir = fragment != null ?
                fragment.getContext().getExternalFilesDir(null) :
                activity.getExternalFilesDir(null);

        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        listener.onFileCreated(image.getAbsolutePath());

        return image;
    }

    public void startPhotoShoot() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            Context context = this.fragment != null ?
                    this.fragment.getContext() :
                    this.activity;
            // The authority must match a FileProvider declared in the manifest, and the file's
            // directory must be in its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(context,
                    "it.qualebex.bolognatoday",
                    photoFile);
            // With EXTRA_OUTPUT the camera writes the full image to this URI instead of returning
            // a thumbnail in the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            if (this.captureLauncher != null) {
                this.captureLauncher.launch(intent);
            } else {
                Bundle bundle = new Bundle();
                ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE_CAPTURE_IMAGE, bundle);
            }
        }
    }

    public void startPickFromGallery(boolean multiple) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Multiple selection is requested only when the caller asks for it.
        if (multiple)
            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        if (this.galleryLauncher != null) {
            this.galleryLauncher.launch(photoPickerIntent);
        } else {
            Bundle bundle = new Bundle();
            ActivityCompat.startActivityForResult(activity, photoPickerIntent, REQUEST_PHOTO_PICKER_ID, bundle);
        }
    }

    public void startPickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        if (this.videoLauncher != null) {
            this.videoLauncher.launch(intent);
        } else {
            Bundle bundle = new Bundle();
            ActivityCompat.startActivityForResult(activity, intent, REQUEST_PHOTO_PICK_VIDEO, bundle);
        }

    }
}
