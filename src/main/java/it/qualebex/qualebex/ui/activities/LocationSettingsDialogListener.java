/*
 * Dialog listener that opens the system location settings on confirm and passes dismissal on to an
 * optional wrapped listener.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class LocationSettingsDialogListener implements DialogActivity.DialogEventListener {
    public final PermissionsActivity activity;
    public final DialogActivity.DialogEventListener listener;

    public LocationSettingsDialogListener(PermissionsActivity permissionsActivity, DialogActivity.DialogEventListener dialogEventListener) {
        this.activity = permissionsActivity;
        this.listener = dialogEventListener;
    }

    @Override
    public final void onConfirm() {
        // The intent action opens the system screen for location sources, launched from the
        // permissions activity's context.
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    @Override
    public final void onDismiss() {
        // When no wrapped listener was given, dismissing does nothing.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }
}
