/*
 * Records when the user last loaded a home page, then turns the JSON reply into a Home model for
 * the listener. The URL decides which timestamp is stored: the today home or the regular one. The
 * Home is built and delivered whether or not a session exists.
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

public final class HomeSessionAltResponse extends CoreDefaultErrorResponseListener
{
    public final String url;
    public final CoreController.ParsedResponse listener;
    public final HomeBlockCtrl homeBlockCtrl;

    public HomeSessionAltResponse(HomeBlockCtrl homeBlockCtrl, CoreController.ParsedResponse requestLabel, String url, CoreController.ParsedResponse listener)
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
        // The else binds to the inner url check, not to the session check. With no session nothing
        // is saved. Otherwise a url containing TODAY_URL saves the today time, and a null url or
        // any other url saves the regular home time.
        if(session != null)
            if((url != null) && url.contains(APICtrl.TODAY_URL))
                session.saveUserTodayHomeSession(new Date().getTime(), homeBlockCtrl.getView().getContext());
            else
                session.saveUserHomeSession(new Date().getTime(), homeBlockCtrl.getView().getContext());

        Home home = new Home(jsonObject);
        listener.onSuccess(home);
    }

}
