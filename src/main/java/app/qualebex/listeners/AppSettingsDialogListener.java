/*
 * When confirmed, this dialog listener opens the system application-details settings screen for a
 * fixed package, starting it from the fragment held by the GPS permission request; dismissing the
 * dialog does nothing.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class AppSettingsDialogListener implements DialogActivity.DialogEventListener {

    public final GpsPermissionRequest gpsRequest;

    public AppSettingsDialogListener(GpsPermissionRequest gpsRequest) {
        this.gpsRequest = gpsRequest;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
        gpsRequest.fragment.startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:it.qualebex.bolognatoday")));
    }
}
