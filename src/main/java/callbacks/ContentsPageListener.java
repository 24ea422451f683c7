/*
 * Wraps one page-shaped JSON reply in a ContentsDetailsPage built with the given base URL, and
 * passes it to the success callback. Failures go to the error callback held by the superclass.
 */
package callbacks;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Parses one page of contents ({objects[], pages, elements}) against the given base URL.
 */
public final class ContentsPageListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final String baseUrl;

    public ContentsPageListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, String baseUrl) {
        super(errorCallback);
        this.callback = callback;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onSuccess(Object response) {
        // All parsing is left to ContentsDetailsPage; the cast needs the reply to be a JSON
        // object.
        callback.onSuccess(new ContentsDetailsPage(baseUrl, (JSONObject) response));
    }
}
