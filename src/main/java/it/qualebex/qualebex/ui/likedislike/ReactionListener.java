/*
 * Wraps a listener for the add (mode 0) and remove (mode 1) reaction calls of LikesViewCtrl. It
 * forwards success and error to that listener unchanged. Both switch branches do the same thing,
 * so the mode does not change the result.
 */
package it.qualebex.qualebex.ui.likedislike;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;

public final class ReactionListener extends CoreResponseListener<String> {
    public final CoreResponseListener<String> listener;
    public final int mode;

    public ReactionListener(CoreResponseListener<String> listener, int type) {
        super();
        this.mode = type;
        this.listener = listener;
    }

    /**
     * A JSONException thrown by the wrapped listener passes on to this method's caller.
     */
    public final void onSuccess(String response) throws JSONException {

        switch (this.mode) {
            case 0:
                listener.onSuccess(response);
                break;
            default:
                listener.onSuccess(response);
                break;
        }

    }

    public final void onError(VolleyError error) {

        switch (this.mode) {
            case 0:
                listener.onError(error);
                break;
            default:
                listener.onError(error);
                break;
        }

    }
}
