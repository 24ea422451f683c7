/*
 * Loads content type categories and starts uploads of new content, discussions, events and
 * products for a view. Uploads are not sent here: each upload method gives getToken an
 * UploadTokenCallback carrying the upload kind, lifecycle owner, media list, form fields and
 * observer, and the work goes on from that callback. getUploadNotificationConfig builds the upload
 * service's four status notifications from the view's string resources.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.lifecycle.LifecycleOwner;

import callbacks.ContentTypesResponse;
import callbacks.UploadTokenCallback;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

public class ContentController extends UICtrl {
    public ContentController(VolleyUi view) {
        super(view);
    }

    /**
     * sectionName goes straight to rest.getContentTypes; the callback is wrapped in
     * ContentTypesResponse together with this controller and fills two of its slots.
     */
    public void getContentTypes(String sectionName, CoreController.ParsedResponse<List<ContentTypeCategoryModel>> callback) {
        rest.getContentTypes(sectionName, new ContentTypesResponse(this, callback, callback));
    }

    /**
     * The four upload methods differ only in the APICtrl endpoint; each waits for the token, and
     * needs a live view context for the upload service and the notification strings.
     */
    public void uploadNewContent(LifecycleOwner lifecycleOwner, ArrayList<NewContentMediaAdapter.NewMedia> newMediaList, HashMap<String, String> formParameters, RequestObserverDelegate requestObserverDelegate) {
        // UploadType.CONTENT selects the kind; the media list, the form map and the observer are
        // handed over as given, with no copy made here.
        getToken(new UploadTokenCallback(this, UploadFragment.UploadType.CONTENT, lifecycleOwner, newMediaList, formParameters, requestObserverDelegate));
    }

    public void uploadNewDiscussion(LifecycleOwner lifecycleOwner, ArrayList<NewContentMediaAdapter.NewMedia> newMediaList, HashMap<String, String> formParameters, RequestObserverDelegate requestObserverDelegate) {
        // Same as uploadNewContent, with UploadType.DISCUSSION.
        getToken(new UploadTokenCallback(this, UploadFragment.UploadType.DISCUSSION, lifecycleOwner, newMediaList, formParameters, requestObserverDelegate));
    }

    public void uploadNewEvent(LifecycleOwner lifecycleOwner, ArrayList<NewContentMediaAdapter.NewMedia> newMediaList, HashMap<String, String> formParameters, RequestObserverDelegate requestObserverDelegate) {
        // Same as uploadNewContent, with UploadType.EVENT.
        getToken(new UploadTokenCallback(this, UploadFragment.UploadType.EVENT, lifecycleOwner, newMediaList, formParameters, requestObserverDelegate));
    }

    public void uploadNewProduct(LifecycleOwner lifecycleOwner, ArrayList<NewContentMediaAdapter.NewMedia> newMediaList, HashMap<String, String> formParameters, RequestObserverDelegate requestObserverDelegate) {
        // Same as uploadNewContent, with UploadType.PRODUCT.
        getToken(new UploadTokenCallback(this, UploadFragment.UploadType.PRODUCT, lifecycleOwner, newMediaList, formParameters, requestObserverDelegate));
    }

    /**
     * Every call builds a new config. The four status configs are passed in the order progress,
     * success, error, cancelled, matching the in_progress, completed, failed and canceled strings,
     * so keep that pairing when editing. Each uses app_name as its title and the launcher icon.
     */
    public final UploadNotificationConfig getUploadNotificationConfig() {
        // The first argument is the notification channel id, and false turns the ringtone off.
        return new UploadNotificationConfig("UPLOAD_NOTIFICATION_ID", false,
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(AppResources.string.app_name),
                        getView().getContext().getString(AppResources.string.upload_in_progress),
                        AppResources.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(AppResources.string.app_name),
                        getView().getContext().getString(AppResources.string.upload_completed),
                        AppResources.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(AppResources.string.app_name),
                        getView().getContext().getString(AppResources.string.upload_failed),
                        AppResources.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(AppResources.string.app_name),
                        getView().getContext().getString(AppResources.string.upload_canceled),
                        AppResources.mipmap.ic_launcher));
    }
}
