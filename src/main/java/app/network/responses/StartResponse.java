/*
 * Starts a session from the session string produced by an earlier step. It calls the REST
 * controller's getStart with the device id, a fixed app version and package name, and the
 * language. It wraps itself in a SessionStartListener, which later reads this object's listener
 * and startCtrl. A failure here shows a toast and is not passed to the listener.
 */
package app.network.responses;

import android.widget.Toast;

import util.ToastHelper;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class StartResponse implements CoreController.ParsedResponse
{
    public final String deviceId;
    public final String language;
    public final CoreController.ParsedResponse listener;
    public final AppStartCtrl startCtrl;

    public StartResponse(final AppStartCtrl startCtrl, final String deviceId, final String language, final CoreController.ParsedResponse listener)
    {
        this.deviceId = deviceId;
        this.startCtrl = startCtrl;
        this.language = language;
        this.listener = listener;
    }

    @Override
    public void onError(String error)
    {
        ToastHelper.showToast(startCtrl.getView().getContext(), AppResources.string.all_failed_try_again_msg, startCtrl.getView().getContext(), Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(Object params)
    {
        String session = (String)params;
        APICtrl rest = (APICtrl)AppStartCtrl.getRest(startCtrl);
        // SessionStartListener reaches back through this object, so listener and startCtrl must
        // already be set when the request completes.
        SessionStartListener responseListener = new SessionStartListener(this, listener);
        rest.getStart(session, deviceId, "7.5.4", language, "com.example.newsapp", responseListener);
    }
}
