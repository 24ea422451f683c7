/*
 * Turns a JSON reply into a list of ContentDetails, each built with the same base URL, and hands
 * it to the success callback. Failures go to the error callback held by the superclass.
 */
package callbacks;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a list of contents ({objects[]}) against the given base URL.
 */
public final class ContentDetailsListListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final String baseUrl;

    public ContentDetailsListListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, String baseUrl) {
        // The error callback and the data callback may be different listeners.
        super(errorCallback);
        this.callback = callback;
        this.baseUrl = baseUrl;
    }

    /**
     * A missing "objects" array throws; an empty one gives an empty list.
     */
    @Override
    public void onSuccess(Object response) throws JSONException {
        // The cast needs the reply to be a JSON object.
        JSONArray objects = ((JSONObject) response).getJSONArray("objects");
        List<ContentDetails> contents = new ArrayList<>();
        // The list keeps the order of the reply's array.
        for (int i = 0; i < objects.length(); i++) {
            // An element that is not a JSON object makes getJSONObject throw JSONException, and no
            // list is delivered.
            contents.add(new ContentDetails(baseUrl, objects.getJSONObject(i)));
        }
        callback.onSuccess(contents);
    }
}
