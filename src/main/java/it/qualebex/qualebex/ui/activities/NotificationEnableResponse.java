package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

/**
 * Callback for enabling notifications once the system permission was granted; it ends like a
 * toggle to "on" from the settings screen.
 */
public final class NotificationEnableResponse implements CoreController.ParsedResponse<Void> {
    public final NotificationPermissionRequest request;

    public NotificationEnableResponse(NotificationPermissionRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Void result) {
        // Both outcomes go through a toggle result built with true, so success and failure are
        // reported as for switching notifications on.
        new NotificationToggleResponse(this.request.activity, true).onSuccess(result);
    }

    @Override
    public final void onError(String str) {
        new NotificationToggleResponse(this.request.activity, true).onError(str);
    }
}
