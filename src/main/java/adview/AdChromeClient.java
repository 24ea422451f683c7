package adview;

import android.Manifest;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

import webclients.FragmentWebChromeClient;

/**
 * Chrome client of an ad WebView. Windows the ad opens are followed outside the app, and a page
 * asking for the position gets it once the app holds the location permission.
 */
public class AdChromeClient extends DragSupportChromeClient {

    public final AdWebViewCtrl ctrl;

    public AdChromeClient(AdWebViewCtrl ctrl, WebView webView) {
        super(webView);
        this.ctrl = ctrl;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, Message result) {
        // Every window the ad opens is handed off, so no child WebView is created here.
        return FragmentWebChromeClient.openWindowOutside(view, result);
    }

    /**
     * Kept pending on the controller, which grants it on resume; without a way to ask for the
     * permission it is refused at once.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The listener is static and shared by all controllers.
        if (AdWebViewCtrl.permissionRequestListener == null) {
            callback.invoke(origin, false, false);
            return;
        }

        // Each controller holds one pending prompt. A second prompt replaces the first before it
        // is answered.
        ctrl.geoCallback = callback;
        ctrl.pendingOrigin = origin;
        AdWebViewCtrl.permissionRequestListener.requestPermissionCallback(new LocationRequest(ctrl, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
    }

    /**
     * A refusal answers the page at once; a grant is answered by AdWebViewCtrl.onResume.
     */
    public static class LocationRequest extends PermissionsActivity.PermissionRequest {
        public final AdWebViewCtrl ctrl;

        public LocationRequest(AdWebViewCtrl ctrl, String[] permissions) {
            super(permissions);
            this.ctrl = ctrl;
        }

        @Override
        public void onPermissionsResult(boolean granted) {
            // On a grant, the callback and origin stay set for onResume to answer.
            if (granted) {
                ctrl.onResume();
            } else if (ctrl.geoCallback != null) {
                ctrl.geoCallback.invoke(ctrl.pendingOrigin, false, false);
                // Cleared so the page is answered only once.
                ctrl.geoCallback = null;
                ctrl.pendingOrigin = null;
            }
        }
    }
}
