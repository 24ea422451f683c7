/*
 * A token callback for new posts. onSuccess picks the upload call that matches the upload type and
 * gives it the media, the form fields, the controller's notification config and the observer,
 * which then follows the upload. onError reports the token failure to the same observer as an
 * IOException. Both paths take their context from the controller's view when they run.
 */
package callbacks;

import androidx.lifecycle.LifecycleOwner;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.network.CoreController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * Sends an upload of the given type once the user's or the guest's token is at hand; without a
 * token the upload fails with the reason.
 */
public final class UploadTokenCallback implements CoreController.ParsedResponse<String>
{
	public final ContentController controller;
	public final UploadFragment.UploadType type;
	public final LifecycleOwner owner;
	public final ArrayList<NewContentMediaAdapter.NewMedia> media;
	public final HashMap<String, String> form;
	public final RequestObserverDelegate observer;

	public UploadTokenCallback(ContentController controller, UploadFragment.UploadType type, LifecycleOwner owner,
			ArrayList<NewContentMediaAdapter.NewMedia> media, HashMap<String, String> form, RequestObserverDelegate observer)
	{
		this.controller = controller;
		this.type = type;
		this.owner = owner;
		this.media = media;
		this.form = form;
		this.observer = observer;
	}

	@Override
	public void onSuccess(String token)
	{
		// Each upload type has its own call, and all four calls take the same arguments. A value
		// not listed here falls through the switch, and nothing is sent.
		switch (type)
		{
			case EVENT:
				controller.getRest().uploadNewEvent(controller.getView().getContext(), owner, token, media, form, controller.getUploadNotificationConfig(), observer);
				break;
			case CONTENT:
				controller.getRest().uploadNewContent(controller.getView().getContext(), owner, token, media, form, controller.getUploadNotificationConfig(), observer);
				break;
			case PRODUCT:
				controller.getRest().uploadNewProduct(controller.getView().getContext(), owner, token, media, form, controller.getUploadNotificationConfig(), observer);
				break;
			case DISCUSSION:
				controller.getRest().uploadNewDiscussion(controller.getView().getContext(), owner, token, media, form, controller.getUploadNotificationConfig(), observer);
				break;
		}
	}

	@Override
	public void onError(String error)
	{
		// No upload has started, so null is passed in place of upload info; the token error text
		// becomes the exception message.
		observer.onError(controller.getView().getContext(), null, new IOException(error));
	}
}
