/*
 * Callback interface that forwards a PermissionsActivity.PermissionRequest and shows three
 * dialogs, each reporting back through the DialogActivity.DialogEventListener it is given.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

public interface PermissionRequestListener {

	void requestPermissionCallback(PermissionsActivity.PermissionRequest request);

	void showGpsDialog(DialogActivity.DialogEventListener listener);

	void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);

	void showStoragePermissionDialog(DialogActivity.DialogEventListener listener);

	/**
	 * This is the only query here; every other member returns nothing.
	 */
	boolean isGpsEnabled();

}
