/*
 * Dialog listener used when the map's location permission is refused. Confirming opens the system
 * app details settings screen, where the user can grant the permission. Dismissing does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class AppSettingsDialogListener implements DialogActivity.DialogEventListener {

    public final ChannelMapPermissionRequest request;

    public AppSettingsDialogListener(ChannelMapPermissionRequest channelMapPermissionRequest) {
        this.request = channelMapPermissionRequest;
    }

    public void onConfirm() {
        // The intent's data is a package: URI, which tells the settings screen which installed app
        // to show.
        this.request.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:it.qualebex.bolognatoday")));
    }

    public void onDismiss() {
    }
}
