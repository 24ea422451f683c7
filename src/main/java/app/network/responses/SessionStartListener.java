/*
 * Interprets the start session reply for its StartResponse parent. It parses the string as JSON
 * and reads its success, code and severty fields. From these it reports an error or a success
 * through the parent's listener, or shows a try-again toast through the parent's controller view.
 */
package app.network.responses;

import android.widget.Toast;

import util.ToastHelper;
import it.qualebex.qualebex.AppResources;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionStartListener extends CoreDefaultErrorResponseListener
{
    public final StartResponse parent;

    public SessionStartListener(StartResponse parent, CoreController.ParsedResponse listener)
    {
        super(listener);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        String jsonStr = (String)params;
        JSONObject jsonObj = new JSONObject(jsonStr);
        // optString yields an empty string for a missing key, so an absent "success" falls to the
        // toast branch instead of throwing.
        String isSuccess = jsonObj.optString("success");
        String code = jsonObj.optString("code");
        String severty = jsonObj.optString("severty");

        if(isSuccess.equalsIgnoreCase("true"))
        {
            // The version and warning check comes first, so a successful reply with code OK and
            // severty WARNING is reported as an error. A successful reply with any other code
            // triggers no callback.
            if(code.equalsIgnoreCase("UNSUPPORTED_VERSION") || severty.equalsIgnoreCase("WARNING"))
            {
                parent.listener.onError(jsonStr);
            }
            else if(code.equalsIgnoreCase("OK"))
                parent.listener.onSuccess(jsonStr);
        }
        else
        {
            ToastHelper.showToast(parent.startCtrl.getView().getContext(), AppResources.string.all_failed_try_again_msg, parent.startCtrl.getView().getContext(), Toast.LENGTH_LONG);
        }
    }
}
