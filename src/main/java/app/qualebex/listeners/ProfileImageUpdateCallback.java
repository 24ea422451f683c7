package app.qualebex.listeners;

import android.content.Context;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the upload of the profile form with a new photo: the progress bar shows the bytes sent,
 * and the server's answer is handled as for a form without photo.
 */
public final class ProfileImageUpdateCallback implements RequestObserverDelegate {

	/**
	 * Set in the constructor and never replaced, so every callback of this upload updates the same
	 * fragment.
	 */
	public final UserProfileFragment fragment;
	/**
	 * The server's error text, or null once it accepted the profile.
	 */
	public String error = "";

	public ProfileImageUpdateCallback(final UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(Context context, UploadInfo uploadInfo) {
		// A total of 0 would divide by zero, so no progress is shown until the size is known. Long
		// arithmetic, multiplied before dividing: 512 of 2048 bytes gives 25.
		if (uploadInfo.getTotalBytes() > 0)
			fragment.progressBar.setProgress((int) (uploadInfo.getUploadedBytes() * 100 / uploadInfo.getTotalBytes()));
	}

	@Override
	public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
		error = getReplyError(serverResponse);
	}

	/**
	 * The error text of a form's reply, or null when the server accepted the form: any "success"
	 * other than "false", including a missing one, means accepted. A reply that is not JSON gives
	 * "".
	 */
	public static String getReplyError(ServerResponse serverResponse) {
		try {
			JSONObject body = new JSONObject(serverResponse.getBodyString());
			// optString turns a JSON false into "false", so both false and "false" mean refused,
			// and a missing "success" gives "". A missing "description" gives "", which
			// ProfileUpdateCallback shows as the unknown error.
			return body.optString("success").equalsIgnoreCase("false") ? body.optString("description") : null;
		} catch (JSONException e) {
			return "";
		}
	}

	@Override
	public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
		// A null message becomes "", so the field is never null here and the upload still counts
		// as failed.
		error = exception.getMessage() != null ? exception.getMessage() : "";
	}

	@Override
	public void onCompleted(Context context, UploadInfo uploadInfo) {
		// Runs after onSuccess or onError; the result is reported through the same path as a form
		// without photo.
		ProfileUpdateCallback result = new ProfileUpdateCallback(fragment);
		if (error == null) {
			// The photo is now the stored one.
			fragment.imagePath = null;
			// The reply text is not used on success.
			result.onSuccess("");
		} else {
			result.onError(error);
		}
	}

	@Override
	public void onCompletedWhileNotObserving() {
	}
}
