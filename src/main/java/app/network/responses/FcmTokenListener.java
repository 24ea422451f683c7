/*
 * Receives the completion of a push token task and hands it, with the controller, callback and
 * value it was built with, to one of four static PushNotificationCtrl handlers chosen by type:
 * enable, forward a disable, disable, or fetch preferences.
 */
package app.network.responses;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * Forwards a completed push token task to the PushNotificationCtrl handler selected by type.
 */
public final class FcmTokenListener implements OnCompleteListener {

    public final int type;
    public final PushNotificationCtrl controller;
    public final CoreController.ParsedResponse callback;
    public final String value;

    public FcmTokenListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String value, int type) {
        this.type = type;
        this.controller = controller;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.type) {
            case 0:
                PushNotificationCtrl.onEnableToken(controller, callback, value, task);
                break;
            case 1:
                PushNotificationCtrl.onDisableTokenForward(controller,callback, value, task);
                break;
            case 2:
                PushNotificationCtrl.onDisableToken(controller, callback, value, task);
                break;
            // Any type other than 0, 1 or 2 fetches preferences, so an unexpected code still
            // reaches a handler.
            default:
                PushNotificationCtrl.onFetchPreferencesToken(controller, callback, value, task);
                break;
        }
    }
}
