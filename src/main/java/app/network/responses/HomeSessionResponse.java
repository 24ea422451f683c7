/*
 * Saves the time of the current home load in the user session, choosing the today slot or the
 * regular slot from the request URL. It then builds a Home from the JSON reply and passes it to
 * the listener. Delivery happens even when the controller has no session.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.Date;

import org.json.JSONObject;

public final class HomeSessionResponse extends CoreDefaultErrorResponseListener
{
    public final String url;
    public final CoreController.ParsedResponse listener;
    public final HomeBlockCtrl homeBlockCtrl;

    public HomeSessionResponse(HomeBlockCtrl homeBlockCtrl, CoreController.ParsedResponse requestLabel, String url, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.homeBlockCtrl = homeBlockCtrl;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params)
    {
        JSONObject jsonObject = (JSONObject)params;

        QualeBexSession session = homeBlockCtrl.getSession();
        // Java attaches the else to the url check, so a missing session skips saving entirely. For
        // example, a url containing TODAY_URL updates the today time, while a null url updates the
        // regular home time.
        if(session != null)
            if((url != null) && url.contains(APICtrl.TODAY_URL))
            {
                session.saveUserTodayHomeSession(new Date().getTime(), homeBlockCtrl.getView().getContext());
            }
            else
                session.saveUserHomeSession(new Date().getTime(),  homeBlockCtrl.getView().getContext());

        Home home = new Home(jsonObject);
        listener.onSuccess(home);
    }

}
