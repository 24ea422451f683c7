package callbacks;

import AppLogger.Logger;

import androidx.lifecycle.LifecycleOwner;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;

import java.util.HashMap;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * Sends the registration with a picture once a token is at hand, as an upload whose progress and
 * reply go to the observer. Without a token nothing is sent.
 */
public final class SignUpUploadCallback implements CoreController.ParsedResponse<String>
{
	public final UserController controller;
	public final LifecycleOwner owner;
	public final String deviceId;
	public final HashMap<String, String> form;
	public final RequestObserverDelegate observer;

	public SignUpUploadCallback(UserController controller, LifecycleOwner owner, String deviceId, HashMap<String, String> form, RequestObserverDelegate observer)
	{
		this.controller = controller;
		this.owner = owner;
		this.deviceId = deviceId;
		this.form = form;
		this.observer = observer;
	}

	@Override
	public void onSuccess(String token)
	{
		controller.getRest().signUpAndUpload(controller.context, owner, token, "com.example.app", controller.sdkVersion, "7.5.4", deviceId, form, observer);
	}

	@Override
	public void onError(String error)
	{
		Logger.logError("Sign-up not sent: ", error, SignUpUploadCallback.class.getSimpleName());
		// The observer gets onError and then onCompleted, in that order, so its end-of-upload
		// handling still runs even though no upload was made.
		UploadInfo info = new UploadInfo(0, 0);
		observer.onError(controller.context, info, new Exception(error));
		observer.onCompleted(controller.context, info);
	}
}
