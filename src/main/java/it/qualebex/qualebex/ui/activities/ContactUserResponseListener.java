/*
 * Finishes a contact-user request for ContactUserActivity. On success it fills the activity's
 * dialog with the success string, a space and the author title. It then shows the dialog with a
 * green success icon and sets isSending. An error is passed to showDialogError.
 */
package it.qualebex.qualebex.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class ContactUserResponseListener implements CoreController.ParsedResponse<JSONObject>
{
	public final ContactUserActivity activity;

	public ContactUserResponseListener(@NonNull ContactUserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		// Display success
		activity.dialogText.setText(activity.getString(AppResources.string.contact_user_success) + " " + activity.authorTitle);
		activity.dialogContainer.setVisibility(View.VISIBLE);
		Drawable drawable = ContextCompat.getDrawable(activity.getContext(), AppResources.drawable.round_success_green);
		activity.dialogStatusIcon.setImageDrawable(drawable);
		// isSending becomes true after success; the JSON body of the response is never read.
		activity.isSending = true;
	}

	@Override
	public void onError(String error)
	{
		activity.showDialogError(error);
	}
}
