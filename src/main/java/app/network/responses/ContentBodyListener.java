/*
 * Builds a ContentBody from a JSON response and passes it to the callback. The base URL comes from
 * the region given at construction. There is no onError override, so failures get only the
 * inherited errorCallback handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Listener used to parse a ContentBody.
 * The stored region is used to resolve the base URL.
 */
public final class ContentBodyListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final String region;

    public ContentBodyListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, String region) {
        super(errorCallback);
        this.callback = callback;
        this.region = region;
    }

    @Override
    public void onSuccess(Object response) {
        final JSONObject jsonObject = (JSONObject) response;
        // The region is turned into a base URL when the response arrives, not when the listener is
        // built. The ContentBody is created from that URL and the whole JSON object.
        ContentBody contentBody = new ContentBody(APICtrl.getBaseUrl(region), jsonObject);
        callback.onSuccess(contentBody);
    }
}
