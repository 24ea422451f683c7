/*
 * Base activity that turns runtime permission requests into callback objects and shows the app's
 * location and storage permission dialogs. If any permission of a PermissionRequest is missing,
 * all of them are requested under the request's own code. The request then waits in
 * pendingRequests until the system result arrives; otherwise its callback gets true at once.
 * onRequestPermissionsResult removes the matching entry and reports true only when each requested
 * permission appears granted.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import AppLogger.Logger;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.HashMap;

public class PermissionsActivity extends DialogActivity implements PermissionRequestListener
{

    /**
     * Maps boxed request codes to waiting PermissionRequest objects. An entry is removed when its
     * result arrives.
     */
    public final HashMap pendingRequests = new HashMap();

    public static abstract class PermissionRequest
    {
        protected String[] permissions;
        public final int requestCode;
        /**
         * Static and incremented before use, so the first request gets code 11, the next 12, and
         * so on, shared by all activities and never reset here.
         */
        public static int requestCodeCounter = 10;
        public PermissionRequest(String[] permissions)
        {
            this.permissions = permissions;
            requestCode = (++requestCodeCounter);
        }

        public abstract void onPermissionsResult(boolean result);

    }



    public void requestPermissions(@NonNull PermissionRequest request)
    {
        // Below Android 6 (M) there are no runtime permissions, so the request is reported
        // granted. Otherwise one missing permission is enough to request the whole array. An empty
        // array skips the loop and reports true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for(String perm : request.permissions)
                if(checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(request.permissions,request.requestCode);
                    pendingRequests.put(request.requestCode,request);
                    return;
                }
            request.onPermissionsResult(true);
        }
        else
            request.onPermissionsResult(true);
    }

    @Override
    public void requestPermissionCallback(@NonNull PermissionRequest request) {
        requestPermissions(request);
    }

    @Override
    public void showGpsDialog(DialogEventListener listener) {
        // The location settings dialog wraps the caller's listener in
        // LocationSettingsDialogListener. The two permission dialogs below pass it through
        // unchanged.
        super.showDialog(ContextCompat.getDrawable(getContext(),R.drawable.marker),
                Logger.concat(getString(R.string.gps_dialog_title_1), " ExampleNews ",getString(R.string.gps_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                new LocationSettingsDialogListener(this,listener));
    }

    @Override
    public void showGpsPermissionDialog(DialogEventListener listener) {
        super.showDialog(ContextCompat.getDrawable(getContext(),R.drawable.marker),
                Logger.concat(getString(R.string.permission_dialog_title_1), " ExampleNews ",getString(R.string.permission_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    @Override
    public void showStoragePermissionDialog(DialogEventListener listener) {
        super.showDialog(ContextCompat.getDrawable(getContext(),R.drawable.camera_black),
                Logger.concat(getString(R.string.permission_dialog_title_1), " ExampleNews ",getString(R.string.permission_data_dialog_title_2)),
                "",
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    @Override
    public boolean isGpsEnabled() {
        // Checks only the GPS provider.
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Codes not issued by requestPermissions here get only the superclass handling above.
        if(!pendingRequests.containsKey(requestCode))
            return;
        PermissionRequest request = (PermissionRequest)pendingRequests.remove(requestCode);
        if(request == null)
            return;
        String[] reqPerms = request.permissions;
        boolean allowed = true;
        // Each requested permission is looked up by name in the returned array. If one is absent,
        // as with the empty arrays Android returns when the interaction is interrupted, or not
        // granted, the loop ends and the request fails.
        permissionLoop:
        for (String reqPerm : reqPerms)
        {
            int i;
            int idx = -1;
            for (i = 0; i < perms.length; i++)
                if (perms[i].equals(reqPerm)) {
                    idx = i;
                    break;
                }
            if (idx == -1 || grantResults[idx] != PackageManager.PERMISSION_GRANTED)
            {
                allowed = false;
                break permissionLoop;
            }
        }

        request.onPermissionsResult(allowed);
    }
}
