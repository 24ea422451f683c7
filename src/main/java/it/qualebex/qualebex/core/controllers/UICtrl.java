/*
 * Base controller that ties a view to the APICtrl REST client and chooses which auth token
 * requests carry. A logged-in session's user token takes priority; otherwise the guest token saved
 * through GuestSessionCtrl is used. The callback form asks for a new guest token when neither
 * exists.
 */
package it.qualebex.qualebex.core.controllers;

import AppLogger.Logger;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class UICtrl extends CoreController<APICtrl>
{

    public UICtrl(VolleyUi view) {
        super(view, APICtrl.class);
    }

    public void getToken(CoreController.ParsedResponse<String> callback)
    {
        if (this.getToken() != null)
        {
            callback.onSuccess(this.getToken());
            return;
        }
        new GuestSessionCtrl(this.getView()).fetchGuestToken(callback);
    }

    @Nullable
    public String getToken()
    {
        // Read before the login check, so the guest lookup runs even for logged-in users; the
        // guest value is returned only when there is no session.
        final String guestToken = GuestSessionCtrl.getToken(this.getView());
        if (this.getSession().isLoggedIn())
        {
            return this.getSession().getUser().getToken();
        }
        Logger.log("", guestToken, "GET TOKEN");
        return guestToken;
    }

    public QualeBexSession getSession() {
        return QualeBexSession.getInstance(this.getView().getContext());
    }
}
