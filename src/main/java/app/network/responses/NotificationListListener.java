/*
 * Turns the "response" array of a JSON reply into a list of Notification objects, kept in server
 * order, and hands the list to the callback. Errors get the inherited errorCallback handling.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public NotificationListListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
        super(errorCallback);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        List<Notification> notificationList = new ArrayList<>();
        JSONObject jsonObject = (JSONObject) response;

        // A missing "response" array throws JSONException out of onSuccess, so callback is not
        // called. An empty array gives an empty list.
        final JSONArray array = jsonObject.getJSONArray("response");
        for (int i = 0; i < array.length(); i++) {
            notificationList.add(new Notification(array.getJSONObject(i)));
        }

        callback.onSuccess(notificationList);
    }
}
