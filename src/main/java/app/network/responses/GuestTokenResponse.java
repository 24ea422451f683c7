/*
 * Handles the reply of a guest token request. When "code" is "OK", the token is stored in the
 * session controller's preferences and passed to the listener. Any other code becomes a loading
 * error message taken from the app resources.
 */
package app.network.responses;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuestTokenResponse extends CoreDefaultErrorResponseListener
{
    public final CoreController.ParsedResponse listener;
    public final GuestSessionCtrl sessionCtrl;

    public GuestTokenResponse(GuestSessionCtrl sessionCtrl, CoreController.ParsedResponse requestLabel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.sessionCtrl = sessionCtrl;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        JSONObject jsonObj = (JSONObject)params;

        // getString throws JSONException when "code" is absent, so that case reaches neither
        // listener callback from here.
        if("OK".equals(jsonObj.getString("code")))
        {
            JSONObject response = jsonObj.getJSONObject("response");
            String token = response.getString("token");
            // commit writes synchronously, so the token is saved under GUEST_TOKEN before the
            // listener is told.
            sessionCtrl.preferences.getEditor().putString("GUEST_TOKEN", token).commit();
            listener.onSuccess(token);
        }
        else
        {
            listener.onError(sessionCtrl.context.getString(AppResources.string.error_loading));
        }
    }
}
