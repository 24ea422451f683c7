/*
 * Drives creating and uploading a new event, content item, product or discussion. It collects
 * media through a picker dialog, capped at five images, and takes a position from the fused
 * location provider or a map screen. It then hands the data to ContentController with an
 * UploadObserver. The outcome flows through resultIntent: uploadNewContent creates it,
 * setUploadResult writes success or a reason into it, and processUploadResult, once resumed, shows
 * progress or the final dialog and sends analytics. onStart must run before an upload, since it
 * creates the dialog and controller those methods use.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.qualebex.listeners.GpsLocationCallback;
import app.qualebex.listeners.GpsPermissionRequest2;
import app.qualebex.listeners.UploadActivityResultCallback;
import app.qualebex.listeners.UploadMediaDataProvider;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.DialogUpload;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.network.uielements.CoreFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UploadFragment extends CoreFragment implements NewContentMediaAdapter.NewContentUploadListener, FilePicker.NewFileCreated{

    /**
     * Chooses the controller call in uploadNewContent and the analytics codes and labels in
     * processUploadResult.
     */
    public enum UploadType implements Serializable{
        EVENT,
        CONTENT,
        PRODUCT,
        DISCUSSION
    }

    public static final String LOCATION_PICK_LATITUDE = "activity.loc.picker.latitude";
    public static final String LOCATION_PICK_LONGITUDE= "activity.loc.picker.longitude";

    /**
     * The single active fused-location subscription; onLocationRequest replaces it and onDestroy
     * unregisters it.
     */
    public GpsLocationCallback locationCallback;
    public PermissionRequestListener permissionListener;
    public NewContentMediaAdapter mediaAdapter;
    public QualeBexAnalytics analytics;
    public QualeBexSession session;
    public ContentController contentController;
    public UploadListener uploadListener;
    /**
     * Final, so the media adapter and getNewMediaList always see the same list object that
     * addNewMedia appends to.
     */
    public final ArrayList<NewContentMediaAdapter.NewMedia> newMediaList = new ArrayList<>();

    public NewContentAdapter contentAdapter;
    public NewProductAdapter productAdapter;
    public NewDiscussionAdapter discussionAdapter;
    public NewEventAdapter eventAdapter;

    /**
     * Written by uploadNewContent and read when the result is processed. It stays null until the
     * first upload, so the analytics switches fall back to action 0 and the label "published".
     */
    public UploadType uploadType;
    public String videoPath;
    public boolean isExternal;
    public DialogUpload uploadDialog;

    //content type of the current upload, used in the analytics labels
    public String contentType;

    public boolean hasPendingUpload;
    public Geocoder geocoder;
    /**
     * Non-null from the start of an upload until processUploadResult has handled its final result.
     */
    public Intent resultIntent = null;
    public FilePicker filePicker = null;
    /**
     * Path handed back by FilePicker when it creates a file, kept for use after the camera
     * returns.
     */
    public String createdFilePath;

    /**
     * Refreshed on every onDialogPicker call; the dialog's click handler matches the clicked text
     * against them.
     */
    public String cancelLabel;
    public String choosePhotoLabel;
    public String takePhotoLabel;
    public String chooseVideoLabel;
    /**
     * Registered in field initializers, which runs during construction, as
     * registerForActivityResult requires. The second UploadActivityResultCallback argument, 0 to
     * 3, tells one launcher's result from another's.
     */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new UploadActivityResultCallback(this,0));
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new UploadActivityResultCallback(this,1));
    public final ActivityResultLauncher<Intent> videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new UploadActivityResultCallback(this,2));
    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new UploadActivityResultCallback(this,3));


    /**
     * Clears the saved in-progress flag and records the outcome on resultIntent, which
     * uploadNewContent creates; once a result has been shown (resultIntent cleared) a later one is
     * dropped.
     */
    public static void setUploadResult(UploadFragment thisObj, String failureReason, boolean success) {
        // The in-progress flag is cleared even when there is no result to record.
        if (thisObj.getContext() != null)
            thisObj.session.saveUploadNewContentInProgress(false, thisObj.getContext());

        // No pending upload, or its result was already shown: the outcome is dropped.
        if (thisObj.resultIntent == null) return;
        thisObj.resultIntent.putExtra("success", success);
        if (!success) {
            thisObj.resultIntent.putExtra("reason", failureReason);
        }
    }


    public static void processUploadResult(UploadFragment thisObj) {
        // When the fragment is not resumed the intent is left untouched, so a later call can still
        // show the result.
        if (!thisObj.isResumed() || thisObj.resultIntent == null) {
            return;
        }

        // The "success" extra marks a final result; without it the intent only carries progress
        // counters.
        if (thisObj.resultIntent.hasExtra("success")) {
            boolean success = thisObj.resultIntent.getBooleanExtra("success", true);
            if (!success) {
                thisObj.uploadDialog.showDialogError(thisObj.resultIntent.getStringExtra("reason"));
                if (thisObj.getContext() != null) {
                    QualeBexWebAnalytics analyticsSend = ((MainAppLauncher) thisObj.getContext().getApplicationContext()).getAnalytics();
                    int action = 0;
                    // External uploads use action codes 38 to 41, internal ones 34 to 37, one per
                    // upload type.
                    if(thisObj.isExternal){
                        if(thisObj.uploadType!=null){
                            switch (thisObj.uploadType){
                                case EVENT:
                                    action = 41;
                                    break;
                                case CONTENT:
                                    action = 39;
                                    break;
                                case PRODUCT:
                                    action = 40;
                                    break;
                                case DISCUSSION:
                                    action = 38;
                                    break;
                            }
                        }
                    } else {
                        if(thisObj.uploadType!=null){
                            switch (thisObj.uploadType){
                                case EVENT:
                                    action = 37;
                                    break;
                                case CONTENT:
                                    action = 35;
                                    break;
                                case PRODUCT:
                                    action = 36;
                                    break;
                                case DISCUSSION:
                                    action = 34;
                                    break;
                            }
                        }
                    }
                    String errorLabel = "published";
                    if(thisObj.uploadType!=null){
                        switch (thisObj.uploadType){
                            case EVENT:
                                errorLabel = thisObj.isExternal ? "general_events_external_errors" : "general_events_internal_errors";
                                break;
                            case CONTENT:
                                // Example: contentType "Road Works", internal upload, gives
                                // "road_works_reports_internal_errors".
                                errorLabel = thisObj.contentType.toLowerCase(Locale.ROOT).replaceAll(" ","_") + (thisObj.isExternal ? "_reports_external_errors" : "_reports_internal_errors");
                                break;
                            case PRODUCT:
                                errorLabel = thisObj.contentType.toLowerCase(Locale.ROOT).replaceAll(" ","_") + (thisObj.isExternal ? "_ads_and_deals_external_errors" : "_ads_and_deals_internal_errors");
                                break;
                            case DISCUSSION:
                                errorLabel = thisObj.isExternal ? "general_discussions_external_errors" : "general_discussions_internal_errors";
                                break;
                        }
                    }

                    // The first trackEvent argument is 13 for external failures and 12 for
                    // internal ones.
                    if(thisObj.isExternal)
                        analyticsSend.trackEvent(13,action, errorLabel);
                    else
                        analyticsSend.trackEvent(12,action, errorLabel);

                }
            } else {
                // successful upload
                thisObj.uploadDialog.showDialogSuccess(thisObj.getString(R.string.content_upload_ok));
                // Successes use action codes 30 to 33 and first argument 10, with no internal or
                // external split.
                if (thisObj.getContext() != null) {
                    QualeBexWebAnalytics analyticsSend = ((MainAppLauncher) thisObj.getContext().getApplicationContext()).getAnalytics();
                    int action = 0;
                    if(thisObj.uploadType!=null){
                        switch (thisObj.uploadType){
                            case EVENT:
                                action = 33;
                                break;
                            case CONTENT:
                                action = 31;
                                break;
                            case PRODUCT:
                                action = 32;
                                break;
                            case DISCUSSION:
                                action = 30;
                                break;
                        }
                    }
                    String actionLabel = "published";
                    if(thisObj.uploadType!=null){
                        switch (thisObj.uploadType){
                            case EVENT:
                                actionLabel = "general_events_published";
                                break;
                            case CONTENT:
                                actionLabel = thisObj.contentType.toLowerCase(Locale.ROOT).replaceAll(" ","_") + "_reports_published";
                                break;
                            case PRODUCT:
                                actionLabel = thisObj.contentType.toLowerCase(Locale.ROOT).replaceAll(" ","_") + "_ads_and_deals_published";
                                break;
                            case DISCUSSION:
                                actionLabel = "general_discussion_published";
                                break;
                        }
                    }
                    // Also casts the context to Activity and sets RESULT_OK on it, so the host
                    // reports a successful upload.
                    analyticsSend.trackEvent(10,action, actionLabel );
                    ((Activity) thisObj.getContext()).setResult(Activity.RESULT_OK,new Intent());

                }
            }
            // Cleared only after a final result. The next setUploadResult then finds it null and
            // drops its outcome.
            thisObj.resultIntent = null;
        } else {
            long written = thisObj.resultIntent.getLongExtra("written", 0);
            long total = thisObj.resultIntent.getLongExtra("total", 0);
            // Integer percentage, rounded down: written 512 of total 2048 gives 25.
            long progress = (written * 100) / total;
            thisObj.uploadDialog.setProgress(progress);
        }
    }

    /**
     * Depth first: children are removed before their directory, since a non-empty directory cannot
     * be deleted. listFiles returns null for a plain file, so only directories recurse.
     */
    public static void deleteRecursively(File f) {
        if (f == null)  return;

        File[] content = f.listFiles();
        if (content != null && f.isDirectory()) {
            for (File child : content) {
                deleteRecursively(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        f.delete();
    }

    /**
     * Each newly added path counts toward the cap of 5, while existing entries count only when
     * their type is 0. Example: 3 existing type-0 items and 4 picks add two, then show the
     * max-images toast and drop the rest.
     */
    public final void addNewMedia(List<String> media)  {
        int totalImages = 0;

        for (int i = 0; i < newMediaList.size(); i++) {
            if (newMediaList.get(i).type == 0)
                totalImages++;
        }

        for (int i = 0; i < media.size(); i++) {
            String newMedia = media.get(i);

            if (totalImages == 5) {
                Toast.makeText(getContext(), R.string.max_images_upload, Toast.LENGTH_LONG).show();
                break;
            }
            totalImages++;
            newMediaList.add(new NewContentMediaAdapter.NewMedia(newMedia));

        }

        // The edit-media state follows the list, also when the limit cut the picks short.
        uploadListener.onShowEditMedia(newMediaList.isEmpty());
        // Refreshes every position from 0 to the list's new size.
        mediaAdapter.notifyItemRangeChanged(0, newMediaList.size());
    }

    @Override
    public void onDestroy() {
        if (this.getContext() != null) {
            // Removes everything under the app's external files directory when the fragment is
            // destroyed.
            deleteRecursively(getContext().getExternalFilesDir(null));
        }

        if(getContext()!=null && locationCallback!=null){
            // Unregisters the location callback so updates stop after destruction.
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    public NewContentAdapter getNewContentAdapter() {
        return contentAdapter;
    }

    public NewContentMediaAdapter getNewContentMediaAdapter() {
        return mediaAdapter;
    }

    public NewDiscussionAdapter getNewDiscussionAdapter() {
        return discussionAdapter;
    }

    public NewEventAdapter getNewEventAdapter() {
        return eventAdapter;
    }

    public ArrayList<NewContentMediaAdapter.NewMedia> getNewMediaList() {
        return newMediaList;
    }

    public NewProductAdapter getNewProductAdapter() {
        return productAdapter;
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts share one try, so if the host lacks either interface both listeners end up
        // null.
        try {
            uploadListener = (UploadListener) context;
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception e) {
            uploadListener = null;
            permissionListener =null;
        }
    }

    @Override
    public void onDialogPicker(boolean isNewReport) {
        // The FilePicker is built once and reused; it is bound to the three result launchers and
        // reports new files through onFileCreated.
        if(filePicker == null){
            final ActivityResultLauncher<Intent> recCameraLauncher = cameraLauncher;
            final ActivityResultLauncher<Intent> recGalleryLauncher = galleryLauncher;
            final ActivityResultLauncher<Intent> recVideoLauncher = videoLauncher;
            filePicker = new FilePicker(this,this, recVideoLauncher, recCameraLauncher, recGalleryLauncher);
        }
        takePhotoLabel = getString(R.string.take_photo);
        choosePhotoLabel = getString(R.string.choose_photo_from_lib);
        chooseVideoLabel = getString(R.string.choose_video_from_gal);
        cancelLabel = getString(R.string.cancel);

        // Prepare dialog items
        CharSequence[] items = isNewReport
                ? new CharSequence[]{takePhotoLabel, choosePhotoLabel, chooseVideoLabel, cancelLabel}
                : new CharSequence[]{takePhotoLabel, choosePhotoLabel, cancelLabel};

        FragmentActivity context = getActivity();
        // Build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.content_add_new_media);
        builder.setItems(items, (dialog, item) -> {
            if (takePhotoLabel.equals(items[item])) {
                filePicker.startPhotoShoot();
            } else if (choosePhotoLabel.equals(items[item]) || chooseVideoLabel.equals(items[item])) {
                if(chooseVideoLabel.equals(items[item])) {
                    filePicker.startPickVideo();
                } else {
                    filePicker.startPickFromGallery(true);
                }
            } else if (cancelLabel.equals(items[item])) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onEditContent(boolean mediaEmpty) {
        uploadListener.onEditMediaType(mediaEmpty);
    }

    @Override
    public void onFileCreated(String filePath) {
         createdFilePath = filePath;
    }

    public void onGpsLocation() {
        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
        // The permission request goes through the host activity; GpsPermissionRequest2 receives
        // the outcome.
        permissionListener.requestPermissionCallback(new GpsPermissionRequest2(this, permissions));
    }

    public void onLocationPicker() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        // The map screen's result comes back through locationLauncher, handled by
        // UploadActivityResultCallback index 0.
        locationLauncher.launch(intent);
    }


    public void onLocationRequest() {
        // The later setters override the constructor's arguments: the request ends up at balanced
        // power priority with a 60 second interval, without waiting for an accurate fix.
        LocationRequest mLocationRequestHighAccuracy =  new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, Long.MAX_VALUE).setWaitForAccurateLocation(false).setIntervalMillis(60000).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).build();
        if(getContext()!=null && locationCallback!=null){
            // Any earlier subscription is removed before a new callback replaces the field, so
            // only one stays registered.
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        locationCallback = new GpsLocationCallback(this);
        if(getContext()!=null) {
            // A null Looper delivers callbacks on the calling thread's looper.
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(mLocationRequestHighAccuracy, locationCallback, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The upload dialog is created only when the fragment has a view; the session, analytics,
        // controller and Geocoder are recreated on every start.
        if(this.getView()!=null)
            this.uploadDialog = new DialogUpload(this.getView());
        session = QualeBexSession.getInstance(getActivity());
        analytics = QualeBexAnalytics.getInstance(this.getContext());
        contentController = new ContentController(this);
        geocoder = new Geocoder(getContext(), Locale.ITALY);
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled through the base class before the fragment stops.
        cancelAllRequests();
        super.onStop();
    }

    public void setNewContentAdapter(NewContentAdapter adapter) {
        contentAdapter = adapter;
    }

    public NewContentMediaAdapter setNewContentMediaAdapter(boolean editMedia) {
        // Each call builds a new adapter and replaces the stored one; the data provider reads from
        // this fragment.
        mediaAdapter = new NewContentMediaAdapter(new UploadMediaDataProvider(this), this, editMedia,true);
        return mediaAdapter;
    }

    public void setNewDiscussionAdapter(NewDiscussionAdapter adapter) {
        discussionAdapter = adapter;
    }

    public void setNewEventAdapter(NewEventAdapter adapter) {
        eventAdapter = adapter;
    }

    public void setNewProductAdapter(NewProductAdapter adapter) {
        productAdapter = adapter;
    }

    public void uploadNewContent(final HashMap<String, String> data, final Intent intent, final UploadType uploadType) {
        // A fresh intent per upload, so a result not yet shown from an earlier upload is
        // discarded.
        resultIntent = new Intent("it.qualebex.app.upload.content");
        this.uploadType = uploadType;

        // Single-slot arrays passed to the observer so it can fill in the failure reason and
        // error.
        final String[] failureReason = new String[1];
        final NewContentError[] error = new NewContentError[1];

        uploadDialog.showDialog(getString(R.string.content_uploading));
        UploadObserver observer = new UploadObserver(this, failureReason, error);

        switch (uploadType){
            case EVENT:
                contentController.uploadNewEvent(this, intent.getParcelableArrayListExtra("media"), data, observer);
                break;
            case CONTENT:
                contentController.uploadNewContent(this, intent.getParcelableArrayListExtra("media"), data, observer);
                // Recorded for the analytics label, which is built when processUploadResult
                // handles the result.
                contentType = data.get("type");
                break;
            case PRODUCT:
                contentController.uploadNewProduct(this, intent.getParcelableArrayListExtra("media"), data, observer);
                contentType = data.get("type");
                break;
            case DISCUSSION:
                contentController.uploadNewDiscussion(this, intent.getParcelableArrayListExtra("media"), data, observer);
                break;
        }
    }
}
