/*
 * Reports the result of a comment request to a callback as a single message string. The
 * errorCallback goes to the base class and callback is stored here, so on failure both may be
 * told. Failures go first to the inherited handling and then to callback.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class CommentMessageListener extends CoreDefaultErrorResponseListener {

    public final CommentsCtrl commentsCtrl;
    public final CoreController.ParsedResponse callback;

    public CommentMessageListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
        super(errorCallback);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        String message = "OK";
        final JSONObject jsonObject = (JSONObject) response;
        // Uses the "description" field as the success message, and falls back to "OK" when the
        // field is absent.
        String res = jsonObject.optString("description", message);
        this.callback.onSuccess(res);
    }

    @Override
    public void onError(VolleyError error) {
        // Inherited error handling runs before callback gets its own message, so this order is
        // kept.
        super.onError(error);
        // When Volley gives no message, the text comes from the error_loading resource through
        // commentsCtrl's view, so that view and its context must be available here.
        String message = error.getMessage() != null ? error.getMessage() : this.commentsCtrl.getView().getContext().getString(AppResources.string.error_loading);
        this.callback.onError(message);
    }
}
