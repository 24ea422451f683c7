/*
 * Finishes an account deletion for DeleteAccountActivity. On success it deletes the stored
 * session, hides the progress view and toasts a confirmation. It then starts MainActivity in a
 * fresh task and finishes this activity. On error it only hides the progress view and toasts the
 * error text.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class DeleteAccountResponseListener implements CoreController.ParsedResponse<UserModel>
{
	public final DeleteAccountActivity activity;

	public DeleteAccountResponseListener(@NonNull DeleteAccountActivity parentActivity)
	{
		activity = parentActivity;
	}

	@Override
	public void onSuccess(UserModel result)
	{
		// Delete session
		activity.session.delete(activity.getContext());

		// Hide progress container
		activity.progressContainer.setVisibility(View.GONE);

		// Display toast
		Toast.makeText(activity.getApplicationContext(), AppResources.string.account_deleted, Toast.LENGTH_LONG).show();

		// Exit && kill
		activity.startActivity(new Intent(activity.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// NEW_TASK together with CLEAR_TASK removes the task's existing activities, so Back cannot
		// return to the deleted account's screens; finish also ends this one.
		activity.finish();
	}

	@Override
	public void onError(String error)
	{
		// Hide progress container
		activity.progressContainer.setVisibility(View.GONE);

		// Display toast
		Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
	}
}
