package handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.ChangePasswordResponse;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.utils.RegexUtil;

import java.util.HashMap;

/**
 * Click listener of the account and settings screens; the kind tells which screen the target is:
 * 26 change password confirm, 27 privacy page, 28 delete account confirm, 29 system notification
 * settings.
 */
public final class SystemSettingsClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SystemSettingsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 29 and any unlisted kind open the system notification settings, so target must then
        // be a NotificationSettingsActivity.
        switch (kind) {
            case 26:
                changePassword((ChangePasswordActivity) target);
                break;
            case 27:
                CookiesPrivacyActivity privacyActivity = (CookiesPrivacyActivity) target;
                privacyActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CookiesPrivacyActivity.PRIVACY_APP_URL)));
                break;
            case 28:
                confirmDelete((DeleteAccountActivity) target);
                break;
            default:
                NotificationSettingsActivity settingsActivity = (NotificationSettingsActivity) target;
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // The package extra selects this app's page in the system settings.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, settingsActivity.getPackageName());
                settingsActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Sends the change only when the button is active: the confirm field has at least 8
     * characters, passes RegexUtil and equals the new password, and the old password is given
     * when the account has one.
     */
    private static void changePassword(ChangePasswordActivity activity) {
        String password = activity.newPasswordField.getText().toString();
        String confirm = activity.confirmPasswordField.getText().toString();
        String oldPassword = activity.oldPasswordField.getText().toString();
        // The checks run on the confirm field. Equality makes them hold for the new password too.
        // E.g. 8 characters pass the length check and 7 never do.
        if (confirm.length() < 8 || !RegexUtil.isValidPassword(confirm) || !confirm.equals(password)) return;
        // With a password account an empty old password sends nothing and shows no message.
        if (activity.hasPassword && oldPassword.isEmpty()) return;

        HashMap<String, String> parameters = new HashMap<>();
        // old_password is sent only for accounts that have a password.
        if (activity.hasPassword) parameters.put("old_password", oldPassword);
        parameters.put("new_password", password);
        activity.progressContainer.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.userCtrl.changePassword(parameters, new ChangePasswordResponse(activity));
    }

    /**
     * A password account needs its password typed first; then the user confirms in a dialog,
     * whose confirm button sends the deletion (SharedClickListener kind 16).
     */
    private static void confirmDelete(DeleteAccountActivity activity) {
        // With a password account an empty password field stops here and shows no message.
        if (activity.hasPassword && activity.passwordField.getText().toString().isEmpty()) return;
        activity.hideKeyboard();
        // The negative button only closes the dialog. The positive button's null listener is
        // replaced just below.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(AppResources.string.delete_account)
                .setMessage(AppResources.string.delete_account_dialog_desc)
                .setPositiveButton(AppResources.string.delete_account_confirm, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Set after show, so the button does not close the dialog by itself: kind 16 dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SharedClickListener(16, activity, dialog));
    }
}
